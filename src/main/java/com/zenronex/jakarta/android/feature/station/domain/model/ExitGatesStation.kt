/*
 * Pairs page metadata with the exit gate entries on that page.
 */
package com.zenronex.jakarta.android.feature.station.domain.model

import com.zenronex.jakarta.android.library.model.MetadataContent

data class ExitGatesStation(
    val metadata: MetadataContent,
    val items: List<ExitGatesStationItem>
)
