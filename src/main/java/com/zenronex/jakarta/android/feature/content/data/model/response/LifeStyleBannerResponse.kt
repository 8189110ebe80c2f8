package com.zenronex.jakarta.android.feature.content.data.model.response

import com.google.gson.annotations.SerializedName
import com.zenronex.jakarta.android.core.data.lib.model.ImageResponse
import com.zenronex.jakarta.android.core.data.lib.model.StatusResponse

/**
 * A lifestyle banner; createdAt is epoch seconds.
 */
data class LifeStyleBannerResponse(
    @SerializedName("image") val image: ImageResponse? = null,
    @SerializedName("url") val url: String? = null,
    @SerializedName("title") val title: String? = null,
    @SerializedName("titleLang") val titleLang: LanguageResponse? = null,
    @SerializedName("tenant") val tenant: TenantDetailResponse? = null,
    @SerializedName("description") val description: String? = null,
    @SerializedName("viewType") val viewType: StatusResponse? = null,
    @SerializedName("createdAt") val createdAt: Long? = null
)
