package com.zenronex.jakarta.android.feature.content.data.model.response

import com.google.gson.annotations.SerializedName

/**
 * One page of banners (contents/banner); items is null when the key is absent.
 */
data class BannerListResponse(
    @SerializedName("items") val items: List<BannerResponse>? = null
)
