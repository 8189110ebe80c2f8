package com.zenronex.jakarta.android.feature.membership.data.model.response

import com.google.gson.annotations.SerializedName

/**
 * Create account response
 */

data class CreateAccountResponse(
    @SerializedName("user")
    val user: UserResponse? = null,
    @SerializedName("accessSession")
    val accessSession: SessionResponse? = null,
    @SerializedName("refreshSession")
    val refreshSession: SessionResponse? = null
)
