package com.zenronex.jakarta.android.feature.station.domain.model

/**
 * Both lists share one element type, so facilities and exit gates are handled alike.
 */
data class MasterDataStation(
    val itemsFacility: List<StationFacilityMaster>,
    val itemsExitGate: List<StationFacilityMaster>
)
