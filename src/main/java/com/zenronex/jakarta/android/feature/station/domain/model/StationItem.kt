/*
 * Holds one station's id, name, image, exits and facility ids, each optional and kept private to
 * the class.
 */
package com.zenronex.jakarta.android.feature.station.domain.model

data class StationItem(
    private val stationId: Int? = null,
    private val stationName: String? = null,
    private val image: String? = null,
    private val exits: List<ExitItem>? = null,
    private val facilities: List<Int>? = null
)
