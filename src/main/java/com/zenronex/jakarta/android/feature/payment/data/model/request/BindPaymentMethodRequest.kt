/*
 * Request body for binding: Gson writes paymentMethodRequest under the JSON key paymentMethod,
 * which nests the id object.
 */
package com.zenronex.jakarta.android.feature.payment.data.model.request

import com.google.gson.annotations.SerializedName

data class BindPaymentMethodRequest(
    @SerializedName("paymentMethod")
    val paymentMethodRequest: PaymentMethodRequest,
    @SerializedName("redirectUrl")
    val redirectUrl: String?
)
