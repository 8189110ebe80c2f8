package com.zenronex.jakarta.android.feature.membership.data.model.request

import com.google.gson.annotations.SerializedName

/**
 * The session part of a PIN reset: the token the verified RESET_PIN OTP returned.
 */
data class SessionRequest(
    @SerializedName("token")
    val token: String,
)
