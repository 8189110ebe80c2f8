/*
 * Gson model of one category as returned in report replies; every field is nullable and defaults
 * to null, so a missing JSON key leaves the property null rather than failing.
 */
package com.zenronex.jakarta.android.feature.help.data.model.response

import com.google.gson.annotations.SerializedName
import com.zenronex.jakarta.android.core.data.lib.model.ModifiedByResponse
import com.zenronex.jakarta.android.core.data.lib.model.StatusResponse

/**
 * Timestamps and version stay raw strings; nothing here parses them.
 */
data class CategoryResponse(
    @SerializedName("xid")
    val xid: String? = null,

    @SerializedName("status")
    val status: StatusResponse? = null,

    @SerializedName("description")
    val description: String? = null,

    @SerializedName("createdAt")
    val createdAt: String? = null,

    @SerializedName("version")
    val version: String? = null,

    @SerializedName("modifiedBy")
    val modifiedBy: ModifiedByResponse? = null,

    @SerializedName("updatedAt")
    val updatedAt: String? = null,

    @SerializedName("name")
    val name: String? = null
)
