package com.zenronex.jakarta.android.feature.content.data.model.response

import com.google.gson.annotations.SerializedName
import com.zenronex.jakarta.android.core.data.lib.model.StatusResponse
import com.zenronex.jakarta.android.core.data.lib.model.ModifiedByResponse

/**
 * A category of places around stations.
 */
data class NearbyCategoryItemResponse(
    @SerializedName("createdAt") val createdAt: String? = null,
    @SerializedName("xid") val xid: String? = null,
    @SerializedName("code") val code: String? = null,
    @SerializedName("name") val name: String? = null,
    @SerializedName("modifiedBy") val modifiedBy: ModifiedByResponse? = null,
    @SerializedName("version") val version: String? = null,
    @SerializedName("status") val status: StatusResponse? = null,
    @SerializedName("updatedAt") val updatedAt: String? = null
)
