package com.zenronex.jakarta.android.core.data.lib.model

import com.google.gson.annotations.SerializedName

/**
 * The envelope of every API reply. Gson builds it without calling the constructor, so a reply
 * without "data" leaves data null whatever T says, and a missing "success" reads false.
 */
class BaseResponse<T>(
    @SerializedName("code")
    val code: String?,
    @SerializedName("message")
    val message: String?,
    @SerializedName("success")
    val success: Boolean,
    @SerializedName("data")
    val data: T
)
