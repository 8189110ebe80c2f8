/*
 * Holds one report category entry from JSON, with name and description as plain strings plus audit
 * data in status, modifiedBy and version.
 */
package com.zenronex.jakarta.android.feature.help.data.model.response

import com.google.gson.annotations.SerializedName
import com.zenronex.jakarta.android.core.data.lib.model.ModifiedByResponse
import com.zenronex.jakarta.android.core.data.lib.model.StatusResponse

/**
 * Timestamps and version stay unparsed strings, so any date or number handling falls to the code
 * that consumes this model.
 */
data class ItemsCategoryReportResponse(
    @SerializedName("description")
    val description: String?,
    @SerializedName("createdAt")
    val createdAt: String?,
    @SerializedName("status")
    val status: StatusResponse?,
    @SerializedName("modifiedBy")
    val modifiedBy: ModifiedByResponse?,
    @SerializedName("version")
    val version: String?,
    @SerializedName("name")
    val name: String?,
    @SerializedName("xid")
    val xid: String?,
    @SerializedName("updatedAt")
    val updatedAt: String?
)
