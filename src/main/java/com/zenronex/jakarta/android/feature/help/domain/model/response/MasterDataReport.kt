package com.zenronex.jakarta.android.feature.help.domain.model.response

import com.zenronex.jakarta.android.feature.station.domain.model.Station

/**
 * The choices of the report form: facilities, report categories and stations.
 */
data class MasterDataReport(
    val itemsFacility: List<ItemFacilityReport>,
    val itemsCategory: List<ItemCategoryReport>,
    val itemsStation: List<Station>
)
