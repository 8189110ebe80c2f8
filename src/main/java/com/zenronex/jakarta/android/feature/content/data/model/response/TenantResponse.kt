package com.zenronex.jakarta.android.feature.content.data.model.response

import com.google.gson.annotations.SerializedName

/**
 * The kiosks at a station.
 */
data class TenantResponse(
    @SerializedName("items") val items: List<TenantItemResponse>? = null,
    @SerializedName("metadata") val metadata: EventMetadataResponse? = null
)
