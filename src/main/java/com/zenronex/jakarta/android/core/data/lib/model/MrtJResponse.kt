package com.zenronex.jakarta.android.core.data.lib.model

import com.google.gson.annotations.SerializedName

/**
 * The envelope of the content endpoints that do not use [BaseResponse]; only "data" is read.
 */
class MrtJResponse<T> {
    @SerializedName("data")
    var data: T? = null
}
