package com.zenronex.jakarta.android.feature.content.data.model.response

import com.google.gson.annotations.SerializedName
import com.zenronex.jakarta.android.core.data.lib.model.ImageResponse
import com.zenronex.jakarta.android.core.data.lib.model.StatusResponse
import com.zenronex.jakarta.android.core.data.lib.model.ModifiedByResponse

/**
 * A residential (occupancy) partner.
 */
data class ResidentialPartnerResponse(
    @SerializedName("xid") val xid: String? = null,
    @SerializedName("version") val version: String? = null,
    @SerializedName("name") val name: String? = null,
    @SerializedName("description") val description: String? = null,
    @SerializedName("logo") val logo: ImageResponse? = null,
    @SerializedName("category") val category: TenantCategoryResponse? = null,
    @SerializedName("status") val status: StatusResponse? = null,
    @SerializedName("createdAt") val createdAt: String? = null,
    @SerializedName("updatedAt") val updatedAt: String? = null,
    @SerializedName("modifiedBy") val modifiedBy: ModifiedByResponse? = null
)
