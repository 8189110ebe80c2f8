package com.zenronex.jakarta.android.feature.content.data.model.response

import com.google.gson.annotations.SerializedName

/**
 * The categories of places around stations.
 */
data class NearbyCategoryResponse(
    @SerializedName("metadata") val metadata: EventMetadataResponse? = null,
    @SerializedName("items") val items: List<NearbyCategoryItemResponse>? = null
)
