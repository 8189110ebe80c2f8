/*
 * Groups the access session, user and refresh session that Gson parses from one login reply; each
 * part defaults to null when its key is missing.
 */
package com.zenronex.jakarta.android.feature.membership.data.model.response

import com.google.gson.annotations.SerializedName

data class LoginResponse(
    @SerializedName("accessSession") val accessSession: AccessSessionResponse? = null,
    @SerializedName("user") val user: UserResponse? = null,
    @SerializedName("refreshSession") val refreshSession: RefreshSessionResponse? = null,
)
