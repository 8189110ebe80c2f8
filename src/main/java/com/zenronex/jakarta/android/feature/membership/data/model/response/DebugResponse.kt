/*
 * Wraps the nested debug item that Gson reads from the "debug" key.
 */
package com.zenronex.jakarta.android.feature.membership.data.model.response

import com.google.gson.annotations.SerializedName

data class DebugResponse(
    @SerializedName("debug")
    val debug: DebugItemResponse? = null
)
