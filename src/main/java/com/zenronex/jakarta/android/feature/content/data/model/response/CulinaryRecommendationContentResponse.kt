package com.zenronex.jakarta.android.feature.content.data.model.response

import com.google.gson.annotations.SerializedName
import com.zenronex.jakarta.android.core.data.lib.model.ImageResponse

/**
 * What a culinary recommendation shows: price, text, place, image and its link.
 */
data class CulinaryRecommendationContentResponse(
    @SerializedName("priceText") val priceText: String? = null,
    @SerializedName("description") val description: String? = null,
    @SerializedName("location") val location: String? = null,
    @SerializedName("image") val image: ImageResponse? = null,
    @SerializedName("useButton") val useButton: Boolean? = null,
    @SerializedName("url") val url: String? = null
)
