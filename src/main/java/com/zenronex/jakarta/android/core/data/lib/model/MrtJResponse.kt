package com.zenronex.jakarta.android.core.data.lib.model

import com.google.gson.annotations.SerializedName

/**
 * The envelope of the content endpoints that do not use [BaseResponse]; only "data" is read. Gson
 * builds it without calling the constructor, so a reply without "data" leaves it null.
 */
class MrtJResponse<T>(
    @SerializedName("data")
    val data: T
)
