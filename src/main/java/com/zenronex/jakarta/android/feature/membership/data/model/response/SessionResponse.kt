/*
 * Gson model pairing a token string with an expiredAt value held as a Long.
 */
package com.zenronex.jakarta.android.feature.membership.data.model.response

import com.google.gson.annotations.SerializedName

data class SessionResponse(
    @SerializedName("token") val token: String? = null,
    @SerializedName("expiredAt") val expiredAt: Long? = null,
)
