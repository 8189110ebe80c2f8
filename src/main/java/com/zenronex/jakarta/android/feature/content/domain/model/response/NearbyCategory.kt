package com.zenronex.jakarta.android.feature.content.domain.model.response

/**
 * The categories of places near stations, with their paging metadata.
 */
data class NearbyCategory(
    val metadata: NearbyCategoryMetadata,
    val items: List<NearbyCategoryItem>
)
