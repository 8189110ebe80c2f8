/*
 * Maps a session refresh reply with the same three parts as the login reply (user, refresh session
 * and access session), each nullable but without defaults.
 */
package com.zenronex.jakarta.android.feature.membership.data.model.response

import com.google.gson.annotations.SerializedName

data class RefreshUserSessionResponse(
    @SerializedName("user") val user: UserResponse?,
    @SerializedName("refreshSession") val refreshSession: RefreshSessionResponse?,
    @SerializedName("accessSession") val accessSession: AccessSessionResponse?,
)
