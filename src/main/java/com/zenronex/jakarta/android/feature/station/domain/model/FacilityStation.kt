/*
 * Pairs facility page metadata with the facility entries on that page.
 */
package com.zenronex.jakarta.android.feature.station.domain.model

data class FacilityStation(
    val metadata: MetadataFacilityStation,
    val items: List<FacilityStationItem>
)
