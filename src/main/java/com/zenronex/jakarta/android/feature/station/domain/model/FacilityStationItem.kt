/*
 * One facility entry at a station, linking the station, facility detail, status and last modifier.
 */
package com.zenronex.jakarta.android.feature.station.domain.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * None of the ten fields has a default, so callers must supply every one.
 */
@Parcelize
data class FacilityStationItem(
    val createdAt: String,
    val xid: String,
    val station: Station,
    val name: String,
    val description: String,
    val modifiedBy: ModifiedByFacilityStation,
    val version: String,
    val facility: FacilityStationDetail,
    val status: StatusFacilityStation,
    val updatedAt: String
) : Parcelable
