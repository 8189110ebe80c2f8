package com.zenronex.jakarta.android.feature.content.data.model.response

import com.google.gson.annotations.SerializedName

/**
 * One page of culinary recommendations (banners/culinary).
 */
data class CulinaryRecommendationListResponse(
    @SerializedName("items") val items: List<CulinaryRecommendationResponse>? = null
)
