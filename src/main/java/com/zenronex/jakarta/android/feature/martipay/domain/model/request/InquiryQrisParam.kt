/*
 * Request body for a QR inquiry; Gson writes qrContent under the key "qrContent".
 */
package com.zenronex.jakarta.android.feature.martipay.domain.model.request

import com.google.gson.annotations.SerializedName

data class InquiryQrisParam(
    @SerializedName("qrContent") val qrContent: String
)
