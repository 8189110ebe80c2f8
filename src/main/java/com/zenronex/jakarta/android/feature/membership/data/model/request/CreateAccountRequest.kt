/*
 * Gson request body holding only a session id, serialized as sessionId.
 */
package com.zenronex.jakarta.android.feature.membership.data.model.request

import com.google.gson.annotations.SerializedName

data class CreateAccountRequest(
    @SerializedName("sessionId")
    val sessionId: String
)
