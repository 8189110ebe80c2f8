package com.zenronex.jakarta.android.feature.station.data.model.response

import com.google.gson.annotations.SerializedName

/**
 * A page of a station's exit gates; metadata and items stay null when the JSON omits them.
 */
data class ExitGatesStationResponse(
    @SerializedName("metadata")
    val metadata: MetadataFacilityStationResponse? = null,
    @SerializedName("items")
    val items: List<ExitGatesStationItemResponse>? = null
)
