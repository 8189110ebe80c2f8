package com.zenronex.jakarta.android.feature.content.data.model.response

import com.google.gson.annotations.SerializedName
import com.zenronex.jakarta.android.core.data.lib.model.ImageResponse
import com.zenronex.jakarta.android.core.data.lib.model.StatusResponse
import com.zenronex.jakarta.android.core.data.lib.model.ModifiedByResponse

/**
 * A tenant (shop) with its logo and category.
 */
data class TenantDetailResponse(
    @SerializedName("name") val name: String? = null,
    @SerializedName("version") val version: String? = null,
    @SerializedName("logo") val logo: ImageResponse? = null,
    @SerializedName("description") val description: String? = null,
    @SerializedName("category") val category: TenantCategoryResponse? = null,
    @SerializedName("updatedAt") val updatedAt: String? = null,
    @SerializedName("xid") val xid: String? = null,
    @SerializedName("createdAt") val createdAt: String? = null,
    @SerializedName("status") val status: StatusResponse? = null,
    @SerializedName("modifiedBy") val modifiedBy: ModifiedByResponse? = null
)
