package com.zenronex.jakarta.android.feature.content.data.model.response

import com.google.gson.annotations.SerializedName
import com.zenronex.jakarta.android.core.data.lib.model.ImageResponse
import com.zenronex.jakarta.android.core.data.lib.model.StatusResponse
import com.zenronex.jakarta.android.core.data.lib.model.ModifiedByResponse

/**
 * A banner of a residential partner.
 */
data class ResidentialBannerResponse(
    @SerializedName("xid") val xid: String? = null,
    @SerializedName("version") val version: String? = null,
    @SerializedName("url") val url: String? = null,
    @SerializedName("description") val description: String? = null,
    @SerializedName("title") val title: String? = null,
    @SerializedName("titleLang") val titleLang: LanguageResponse? = null,
    @SerializedName("sort") val sort: String? = null,
    @SerializedName("image") val image: ImageResponse? = null,
    @SerializedName("startDate") val startDate: String? = null,
    @SerializedName("endDate") val endDate: String? = null,
    @SerializedName("viewType") val viewType: StatusResponse? = null,
    @SerializedName("bannerType") val bannerType: StatusResponse? = null,
    @SerializedName("createdAt") val createdAt: String? = null,
    @SerializedName("updatedAt") val updatedAt: String? = null,
    @SerializedName("modifiedBy") val modifiedBy: ModifiedByResponse? = null,
    @SerializedName("tenant") val tenant: TenantDetailResponse? = null,
    @SerializedName("status") val status: StatusResponse? = null
)
