/*
 * Gson request body that pairs an OTP with a request id for verification.
 */
package com.zenronex.jakarta.android.feature.membership.data.model.request

import com.google.gson.annotations.SerializedName

data class VerifyOtpRequest(
    @SerializedName("requestId")
    val requestId: String,
    @SerializedName("otp")
    val otp: String
)
