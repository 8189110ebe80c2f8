/*
 * Holds one facility entry for reports, pairing a nested NameResponse and IconResponse with the
 * same audit fields the category entry carries.
 */
package com.zenronex.jakarta.android.feature.help.data.model.response

import com.google.gson.annotations.SerializedName
import com.zenronex.jakarta.android.core.data.lib.model.ModifiedByResponse
import com.zenronex.jakarta.android.core.data.lib.model.StatusResponse

/**
 * Unlike ItemsCategoryReportResponse, name here is an object rather than a string, so showing it
 * goes through NameResponse.
 */
data class ItemsFacilityReportResponse(
    @SerializedName("createdAt")
    val createdAt: String?,
    @SerializedName("name")
    val name: NameResponse?,
    @SerializedName("icon")
    val icon: IconResponse?,
    @SerializedName("modifiedBy")
    val modifiedBy: ModifiedByResponse?,
    @SerializedName("version")
    val version: String?,
    @SerializedName("xid")
    val xid: String?,
    @SerializedName("status")
    val status: StatusResponse?,
    @SerializedName("updatedAt")
    val updatedAt: String?
)
