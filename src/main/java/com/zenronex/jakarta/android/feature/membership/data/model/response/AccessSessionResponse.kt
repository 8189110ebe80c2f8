/*
 * Gson model of a session reply; both fields are nullable, so a missing key reads as null.
 */
package com.zenronex.jakarta.android.feature.membership.data.model.response

import com.google.gson.annotations.SerializedName

data class AccessSessionResponse(
    @SerializedName("expiredAt")
    val expiredAt: Long?,
    @SerializedName("token")
    val token: String?
)
