package com.zenronex.jakarta.android.feature.content.data.model.response

import com.google.gson.annotations.SerializedName

/**
 * One page of lifestyle banners (banners/lifestyle).
 */
data class LifeStyleBannerListResponse(
    @SerializedName("items") val items: List<LifeStyleBannerResponse>? = null
)
