/*
 * Generic Gson envelope with string code and status and a typed data payload, each null when
 * absent.
 */
package com.zenbevex.nucleo.data.model

import com.google.gson.annotations.SerializedName

class ApiResponse<T> {
    @SerializedName("code")
    var code: String? = null

    @SerializedName("status")
    var status: String? = null

    @SerializedName("data")
    var data: T? = null
}
