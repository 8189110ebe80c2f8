package com.zenronex.jakarta.android.core.data.lib.model

import com.google.gson.annotations.SerializedName

/**
 * The envelope of a reply that carries no data; only the success flag is read.
 */
class EmptyBaseResponse {
    /**
     * This is nullable, so a missing "success" key stays null rather than reading false.
     */
    @SerializedName("success")
    var success: Boolean? = null
}
