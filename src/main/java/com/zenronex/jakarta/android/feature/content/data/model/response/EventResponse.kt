package com.zenronex.jakarta.android.feature.content.data.model.response

import com.google.gson.annotations.SerializedName

/**
 * One page of events with its paging metadata.
 */
data class EventResponse(
    @SerializedName("metadata") val metadata: EventMetadataResponse? = null,
    @SerializedName("items") val items: List<EventItemResponse>? = null
)
