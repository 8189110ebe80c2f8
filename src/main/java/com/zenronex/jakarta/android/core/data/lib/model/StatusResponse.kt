/*
 * Gson model for a status payload where every field is optional and defaults to null.
 */
package com.zenronex.jakarta.android.core.data.lib.model

import com.google.gson.annotations.SerializedName

data class StatusResponse(
    @SerializedName("id")
    val id: Int? = null,
    @SerializedName("xid")
    val xid: String? = null,
    @SerializedName("name")
    val name: String? = null
)
