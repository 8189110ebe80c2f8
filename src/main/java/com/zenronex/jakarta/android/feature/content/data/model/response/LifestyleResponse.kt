package com.zenronex.jakarta.android.feature.content.data.model.response

import com.google.gson.annotations.SerializedName
import com.zenronex.jakarta.android.core.data.lib.model.StatusResponse

/**
 * A lifestyle partner tile; theme 2 is the dark theme.
 */
data class LifestyleResponse(
    @SerializedName("xid") val xid: String? = null,
    @SerializedName("version") val version: String? = null,
    @SerializedName("category") val category: LifestyleCategoryResponse? = null,
    @SerializedName("name") val name: String? = null,
    @SerializedName("code") val code: String? = null,
    @SerializedName("tagLineId") val tagLineId: String? = null,
    @SerializedName("tagLineEn") val tagLineEn: String? = null,
    @SerializedName("sort") val sort: String? = null,
    @SerializedName("background") val background: LifestyleImageResponse? = null,
    @SerializedName("logo") val logo: LifestyleImageResponse? = null,
    @SerializedName("status") val status: StatusResponse? = null,
    @SerializedName("options") val options: LifestyleOptionsResponse? = null,
    @SerializedName("createdAt") val createdAt: String? = null,
    @SerializedName("updatedAt") val updatedAt: String? = null,
    @SerializedName("theme") val theme: Int? = null,
    @SerializedName("modifiedBy") val modifiedBy: LifestyleModifiedByResponse? = null
)
