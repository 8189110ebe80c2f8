/*
 * Gson body for createReport that nests the content, category, facility and station objects plus a
 * name, each serialized under its SerializedName key.
 */
package com.zenronex.jakarta.android.feature.help.data.model.request

import com.google.gson.annotations.SerializedName

data class CreateReportRequest(
    @SerializedName("content")
    private val content: ContentRequest,
    @SerializedName("category")
    private val category: CategoryRequest,
    @SerializedName("facility")
    private val facility: FacilityRequest,
    @SerializedName("station")
    private val station: StationRequest,
    @SerializedName("name")
    private val name: String
)
