package com.zenronex.jakarta.android.feature.content.data.model.response

import com.google.gson.annotations.SerializedName
import com.zenronex.jakarta.android.core.data.lib.model.ImageResponse

/**
 * The icon, link and position of a place around a station.
 */
data class NearbyContentResponse(
    @SerializedName("icon") val icon: ImageResponse? = null,
    @SerializedName("url") val url: String? = null,
    @SerializedName("long") val long: Double? = null,
    @SerializedName("lat") val lat: Double? = null
)
