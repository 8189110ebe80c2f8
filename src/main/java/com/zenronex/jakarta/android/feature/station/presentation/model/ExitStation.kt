/*
 * Holds an exit's title and detail text; both default to null.
 */
package com.zenronex.jakarta.android.feature.station.presentation.model

data class ExitStation(
    val titleExit: String? = null,
    val detailExit: String? = null
)
