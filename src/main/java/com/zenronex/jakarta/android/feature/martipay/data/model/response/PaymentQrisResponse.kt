/*
 * Gson reads a single nullable paymentUrl string from a QRIS payment reply.
 */
package com.zenronex.jakarta.android.feature.martipay.data.model.response

import com.google.gson.annotations.SerializedName

data class PaymentQrisResponse(
    @SerializedName("paymentUrl")
    var paymentUrl: String?
)
