/*
 * The JSON key virtualAccountNumber is read into vaNumber, and bluToken is parsed as a nested
 * object. Each field stays null when absent.
 */
package com.zenronex.jakarta.android.feature.payment.data.model.response

import com.google.gson.annotations.SerializedName

data class BluResponse(
    @SerializedName("challenge")
    val challenge: String?,
    @SerializedName("challengeId")
    val challengeId: String?,
    @SerializedName("deviceId")
    val deviceId: String?,
    @SerializedName("virtualAccountNumber")
    val vaNumber: String?,
    @SerializedName("bluToken")
    val bluToken: BluTokenResponse?
)
