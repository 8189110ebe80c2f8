/*
 * Maps a registration reply: a session id plus an optional nested debug object, both defaulting to
 * null.
 */
package com.zenronex.jakarta.android.feature.membership.data.model.response

import com.google.gson.annotations.SerializedName

data class RegisterResponse(
    @SerializedName("sessionId") val sessionId: String? = null,
    @SerializedName("debug") val debug: DebugResponse? = null
)
