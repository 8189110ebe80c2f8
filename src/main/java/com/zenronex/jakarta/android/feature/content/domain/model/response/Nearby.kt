package com.zenronex.jakarta.android.feature.content.domain.model.response

/**
 * items is untyped, so each element must be cast before use.
 */
data class Nearby(
    val metadata: NearbyMetadata,
    val items: List<Any>
)
