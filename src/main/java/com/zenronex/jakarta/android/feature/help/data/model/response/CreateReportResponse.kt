/*
 * Gson model of the reply after a report is created, nesting the user, station, content, facility
 * and category objects with audit fields; each property defaults to null, so callers must
 * null-check even nested objects.
 */
package com.zenronex.jakarta.android.feature.help.data.model.response

import com.google.gson.annotations.SerializedName
import com.zenronex.jakarta.android.core.data.lib.model.ModifiedByResponse

/**
 * SerializedName keys, not property names, fix the JSON mapping.
 */
data class CreateReportResponse(
    @SerializedName("user")
    val user: UserResponse? = null,

    @SerializedName("station")
    val station: StationResponse? = null,

    @SerializedName("content")
    val content: ContentResponse? = null,

    @SerializedName("createdAt")
    val createdAt: String? = null,

    @SerializedName("modifiedBy")
    val modifiedBy: ModifiedByResponse? = null,

    @SerializedName("facility")
    val facility: FacilityResponse? = null,

    @SerializedName("xid")
    val xid: String? = null,

    @SerializedName("updatedAt")
    val updatedAt: String? = null,

    @SerializedName("category")
    val category: CategoryResponse? = null,

    @SerializedName("name")
    val name: String? = null,

    @SerializedName("version")
    val version: String? = null
)
