package com.zenronex.jakarta.android.feature.content.domain.model.response

/**
 * Items are untyped, so every element must be cast or checked before use.
 */
data class Event(
    val metadata: EventMetadata,
    val items: List<*>
)
