/*
 * Token details nested inside BluResponse. expiresIn is kept as the raw integer received, and
 * every field may be null.
 */
package com.zenronex.jakarta.android.feature.payment.data.model.response

import com.google.gson.annotations.SerializedName

data class BluTokenResponse(
    @SerializedName("accessToken")
    val accessToken: String?,
    @SerializedName("tokenType")
    val tokenType: String?,
    @SerializedName("expiresIn")
    val expiresIn: Int?,
    @SerializedName("scope")
    val scope: String?
)
