/*
 * Request body that holds a single required id, serialized by Gson.
 */
package com.zenronex.jakarta.android.core.data.lib.model.requests

import com.google.gson.annotations.SerializedName

data class IdRequest(
    @SerializedName("id")
    val id: Int,
)
