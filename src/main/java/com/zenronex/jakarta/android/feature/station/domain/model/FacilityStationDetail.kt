/*
 * Parcelable record of one facility: name, icon, status and editor as nested types, and version
 * and timestamps as strings.
 */
package com.zenronex.jakarta.android.feature.station.domain.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class FacilityStationDetail(
    val createdAt: String,
    val xid: String,
    val name: NameFacilityStation,
    val icon: IconFacilityStation,
    val modifiedBy: ModifiedByFacilityStation,
    val version: String,
    val status: StatusFacilityStation,
    val updatedAt: String
) : Parcelable
