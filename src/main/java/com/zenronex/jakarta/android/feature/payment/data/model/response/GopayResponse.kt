/*
 * Holds a payment reply parsed by Gson: a nested actions object plus oauthUrl and redirectUrl
 * strings, each nullable.
 */
package com.zenronex.jakarta.android.feature.payment.data.model.response

import com.google.gson.annotations.SerializedName

data class GopayResponse(
    @SerializedName("actions")
    val actions: ActionsResponse?,
    @SerializedName("oauthUrl")
    val oauthUrl: String?,
    @SerializedName("redirectUrl")
    val redirectUrl: String?,
)
