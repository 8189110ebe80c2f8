/*
 * Gson body pairing a pin string with a nested SessionRequest sent under the JSON key "session".
 */
package com.zenronex.jakarta.android.feature.membership.data.model.request

import com.google.gson.annotations.SerializedName

data class ResetPasswordRequest(
    @SerializedName("pin")
    val pin: String,
    @SerializedName("session")
    val session: SessionRequest,
)
