package com.zenronex.jakarta.android.feature.content.domain.model.response

/**
 * The places of one category near a station, with their paging metadata.
 */
data class Nearby(
    val metadata: NearbyMetadata,
    val items: List<NearbyItem>
)
