/*
 * Count, limit, skip and sort values for a facility list, each kept as a String.
 */
package com.zenronex.jakarta.android.feature.station.domain.model

data class MetadataFacilityStation(
    val count: String,
    val limit: String,
    val skip: String,
    val sortBy: String
)
