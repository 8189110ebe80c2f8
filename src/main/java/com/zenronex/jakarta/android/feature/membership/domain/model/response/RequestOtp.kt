/*
 * Immutable OTP request result; each field defaults to empty or zero.
 */
package com.zenronex.jakarta.android.feature.membership.domain.model.response

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class RequestOtp(
    val requestId: String = "",
    val purpose: Int = 0,
    val nextResendAt: Long = 0,
    val failAttemptCount: Int = 0,
    val otpCount: Int = 0,
    val otp: String = ""
) : Parcelable
