package com.zenronex.jakarta.android.feature.content.data.model.response

import com.google.gson.annotations.SerializedName

/**
 * The places of one category around a station.
 */
data class NearbyResponse(
    @SerializedName("metadata") val metadata: EventMetadataResponse? = null,
    @SerializedName("items") val items: List<NearbyItemResponse>? = null
)
