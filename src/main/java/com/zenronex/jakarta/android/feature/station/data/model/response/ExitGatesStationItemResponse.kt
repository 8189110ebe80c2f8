package com.zenronex.jakarta.android.feature.station.data.model.response

import com.google.gson.annotations.SerializedName
import com.zenronex.jakarta.android.core.data.lib.model.ModifiedByResponse

/**
 * One exit gate of a station; descriptionHtml carries the directions as HTML.
 */
data class ExitGatesStationItemResponse(
    @SerializedName("createdAt")
    val createdAt: String? = null,
    @SerializedName("name")
    val name: String? = null,
    @SerializedName("description")
    val description: String? = null,
    @SerializedName("descriptionHtml")
    val descriptionHtml: String? = null,
    @SerializedName("modifiedBy")
    val modifiedBy: ModifiedByResponse? = null,
    @SerializedName("version")
    val version: String? = null,
    @SerializedName("updatedAt")
    val updatedAt: String? = null
)
