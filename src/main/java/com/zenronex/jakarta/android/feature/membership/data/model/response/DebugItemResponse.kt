/*
 * Holds the optional "message" string of a debug payload, parsed by Gson.
 */
package com.zenronex.jakarta.android.feature.membership.data.model.response

import com.google.gson.annotations.SerializedName

data class DebugItemResponse(
    @SerializedName("message")
    val message: String? = null
)
