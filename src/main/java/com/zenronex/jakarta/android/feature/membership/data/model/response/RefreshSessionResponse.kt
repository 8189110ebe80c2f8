/*
 * Maps a refresh session: its token string and an expiredAt value held as a nullable Long.
 */
package com.zenronex.jakarta.android.feature.membership.data.model.response

import com.google.gson.annotations.SerializedName

data class RefreshSessionResponse(
    @SerializedName("expiredAt") val expiredAt: Long?,
    @SerializedName("token") val token: String?,
)
