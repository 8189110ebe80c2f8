/*
 * Pairs a station with its distance, stored as a whole-number Long.
 */
package com.zenronex.jakarta.android.feature.station.domain.model

data class NearbyStation(
    val distance: Long,
    val station: Station
)
