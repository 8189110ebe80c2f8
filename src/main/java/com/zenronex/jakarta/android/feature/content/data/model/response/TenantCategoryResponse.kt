package com.zenronex.jakarta.android.feature.content.data.model.response

import com.google.gson.annotations.SerializedName
import com.zenronex.jakarta.android.core.data.lib.model.StatusResponse
import com.zenronex.jakarta.android.core.data.lib.model.ModifiedByResponse

/**
 * The category of a tenant.
 */
data class TenantCategoryResponse(
    @SerializedName("xid") val xid: String? = null,
    @SerializedName("status") val status: StatusResponse? = null,
    @SerializedName("name") val name: String? = null,
    @SerializedName("modifiedBy") val modifiedBy: ModifiedByResponse? = null,
    @SerializedName("updatedAt") val updatedAt: String? = null,
    @SerializedName("createdAt") val createdAt: String? = null,
    @SerializedName("version") val version: String? = null,
    @SerializedName("description") val description: String? = null
)
