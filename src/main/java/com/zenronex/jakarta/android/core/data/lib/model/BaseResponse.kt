package com.zenronex.jakarta.android.core.data.lib.model

import com.google.gson.annotations.SerializedName

/**
 * The envelope of every API reply. Gson fills it through the no-argument constructor, so a missing
 * "success" stays false and a missing "data" arrives as null.
 */
class BaseResponse<T> {
    @SerializedName("code")
    var code: String? = null

    @SerializedName("message")
    var message: String? = null

    @SerializedName("success")
    var success: Boolean = false

    @SerializedName("data")
    var data: T? = null
}
