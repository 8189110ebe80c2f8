/*
 * Gson body with a required integer purpose code; sessionId and phone are nullable and default to
 * null, so callers may omit either.
 */
package com.zenronex.jakarta.android.feature.membership.data.model.request

import com.google.gson.annotations.SerializedName

data class RequestOtpRequest(
    @SerializedName("purpose")
    val purpose: Int,
    @SerializedName("sessionId")
    val sessionId: String? = null,
    @SerializedName("phone")
    val phone: String? = null,
)
