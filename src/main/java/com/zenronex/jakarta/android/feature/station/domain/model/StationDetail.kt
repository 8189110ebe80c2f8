/*
 * Pairs a station with a dispatch image URL that may be null when absent.
 */
package com.zenronex.jakarta.android.feature.station.domain.model

data class StationDetail(
    val station: Station,
    val imageDispatchUrl: String?
)
