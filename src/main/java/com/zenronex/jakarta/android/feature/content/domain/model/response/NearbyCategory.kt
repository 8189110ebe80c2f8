package com.zenronex.jakarta.android.feature.content.domain.model.response

/**
 * items is untyped; elements need casting, for example to NearbyCategoryItem.
 */
data class NearbyCategory(
    val metadata: NearbyCategoryMetadata,
    val items: List<Any>
)
