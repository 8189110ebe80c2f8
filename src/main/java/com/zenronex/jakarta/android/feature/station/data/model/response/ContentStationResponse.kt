package com.zenronex.jakarta.android.feature.station.data.model.response

import com.google.gson.annotations.SerializedName
import com.zenronex.jakarta.android.core.data.lib.model.ImageResponse

/**
 * A station's content: address, map images, description and banner; any field may be missing.
 */
data class ContentStationResponse(
    @SerializedName("address")
    val address: String? = null,
    @SerializedName("mapImages")
    val mapImages: List<ImageResponse>? = null,
    @SerializedName("description")
    val description: String? = null,
    @SerializedName("banner")
    val banner: String? = null
)
