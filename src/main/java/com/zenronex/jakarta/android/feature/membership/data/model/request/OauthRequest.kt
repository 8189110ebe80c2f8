/*
 * Gson body holding an OAuth token, a user reference and an integer provider code; every field has
 * a default, so OauthRequest() needs no arguments.
 */
package com.zenronex.jakarta.android.feature.membership.data.model.request

import com.google.gson.annotations.SerializedName

data class OauthRequest(
    @SerializedName("userRefId")
    val userRefId: String = "",
    @SerializedName("token")
    val token: String = "",
    @SerializedName("provider")
    val provider: Int = 0,
)
