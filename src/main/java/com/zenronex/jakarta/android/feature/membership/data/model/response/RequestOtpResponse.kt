/*
 * Gson model for a reply carrying requestId, purpose code, nextResendAt, failAttemptCount, otp and
 * otpCount.
 */
package com.zenronex.jakarta.android.feature.membership.data.model.response

import com.google.gson.annotations.SerializedName

/**
 * Every field is nullable with a null default, so a key missing from the JSON leaves its field
 * null.
 */
data class RequestOtpResponse(
    @SerializedName("requestId") val requestId: String? = null,
    @SerializedName("purpose") val purpose: Int? = null,
    @SerializedName("nextResendAt") val nextResendAt: String? = null,
    @SerializedName("failAttemptCount") val failAttemptCount: Int? = null,
    @SerializedName("otp") val otp: String? = null,
    @SerializedName("otpCount") val otpCount: Int? = null,
)
