/*
 * Carries a linkage reply: challenge fields, a device ID, an isLinked flag and a nested
 * BluTokenResponse.
 */
package com.zenronex.jakarta.android.feature.payment.data.model.response

import com.google.gson.annotations.SerializedName

/**
 * isLinked is a nullable Boolean, so a missing key reads as null rather than false.
 */
data class LinkageResponse(
    @SerializedName("challengeId")
    val challengeId: String?,
    @SerializedName("challenge")
    val challenge: String?,
    @SerializedName("isLinked")
    val isLinked: Boolean?,
    @SerializedName("deviceId")
    val deviceId: String?,
    @SerializedName("bluToken")
    val bluToken: BluTokenResponse?,
)
