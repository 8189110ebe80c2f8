package com.zenronex.jakarta.android.feature.content.data.model.response

import com.google.gson.annotations.SerializedName

/**
 * The category a lifestyle tile is grouped under.
 */
data class LifestyleCategoryResponse(
    @SerializedName("id") val id: String? = null,
    @SerializedName("version") val version: String? = null,
    @SerializedName("nameId") val nameId: String? = null,
    @SerializedName("nameEn") val nameEn: String? = null,
    @SerializedName("createdAt") val createdAt: String? = null,
    @SerializedName("updatedAt") val updatedAt: String? = null,
    @SerializedName("modifiedBy") val modifiedBy: LifestyleModifiedByResponse? = null
)
