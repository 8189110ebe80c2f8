/*
 * Gson model of an error body; missing JSON keys keep the zero or empty defaults.
 */
package com.zenbevex.nucleo.data.model

import com.google.gson.annotations.SerializedName

data class ApiError(
    @SerializedName("status")
    var statusCode: Int = 0,
    @SerializedName("message")
    var message: String = "",
    @SerializedName("code")
    var errorCode: String = ""
)
