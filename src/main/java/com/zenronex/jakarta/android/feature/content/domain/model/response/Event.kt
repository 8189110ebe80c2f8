package com.zenronex.jakarta.android.feature.content.domain.model.response

/**
 * One page of events with its paging metadata.
 */
data class Event(
    val metadata: EventMetadata,
    val items: List<EventItem>
)
