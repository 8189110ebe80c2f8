/*
 * Records who modified a facility entry; role, full name and id all default to empty strings.
 */
package com.zenronex.jakarta.android.feature.station.domain.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class ModifiedByFacilityStation(
    val role: String = "",
    val fullName: String = "",
    val id: String = ""
) : Parcelable
