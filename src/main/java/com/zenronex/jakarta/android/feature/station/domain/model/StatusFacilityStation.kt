/*
 * Pairs a facility name with its numeric id as a Parcelable value.
 */
package com.zenronex.jakarta.android.feature.station.domain.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class StatusFacilityStation(
    val name: String = "",
    val id: Int = 0
) : Parcelable
