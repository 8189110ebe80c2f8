/*
 * Gson model for the JSON inside a gopay link's params query. Only redirectUrl is read from
 * outside.
 */
package com.zenronex.jakarta.android.utillities.deeplink

import com.google.gson.annotations.SerializedName

data class GopayDeeplinkParams(
    @SerializedName("invoiceId")
    private val invoiceId: String?,
    @SerializedName("invoiceNumber")
    private val invoiceNumber: String?,
    @SerializedName("type")
    private val type: String?,
    @SerializedName("redirectUrl")
    val redirectUrl: String?
)
