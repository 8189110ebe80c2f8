package com.zenronex.jakarta.android.feature.station.domain.model

/**
 * A station's facilities and exit gates, as the station detail screen lists them.
 */
data class MasterDataStation(
    val itemsFacility: List<FacilityStationItem>,
    val itemsExitGate: List<ExitGatesStationItem>
)
