package com.zenronex.jakarta.android.feature.content.data.model.response

import com.google.gson.annotations.SerializedName
import com.zenronex.jakarta.android.core.data.lib.model.StatusResponse
import com.zenronex.jakarta.android.core.data.lib.model.ModifiedByResponse

/**
 * A culinary recommendation banner; publishDate is epoch seconds as text.
 */
data class CulinaryRecommendationResponse(
    @SerializedName("xid") val xid: String? = null,
    @SerializedName("version") val version: String? = null,
    @SerializedName("title") val title: String? = null,
    @SerializedName("content") val content: CulinaryRecommendationContentResponse? = null,
    @SerializedName("sort") val sort: String? = null,
    @SerializedName("publishDate") val publishDate: String? = null,
    @SerializedName("viewType") val viewType: StatusResponse? = null,
    @SerializedName("bannerType") val bannerType: StatusResponse? = null,
    @SerializedName("url") val url: String? = null,
    @SerializedName("createdAt") val createdAt: String? = null,
    @SerializedName("updatedAt") val updatedAt: String? = null,
    @SerializedName("modifiedBy") val modifiedBy: ModifiedByResponse? = null,
    @SerializedName("status") val status: StatusResponse? = null
)
