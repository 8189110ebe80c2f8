/*
 * OTP check result; unlike Session, expiredAt here is a String, not a Long.
 */
package com.zenronex.jakarta.android.feature.membership.domain.model.response

data class VerifyOtp(
    val success: Boolean = false,
    val token: String = "",
    val expiredAt: String = ""
)
