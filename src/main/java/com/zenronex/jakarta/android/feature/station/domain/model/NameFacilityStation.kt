/*
 * Holds a name under the keys en and id, both defaulting to empty strings.
 */
package com.zenronex.jakarta.android.feature.station.domain.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class NameFacilityStation(
    val en: String = "",
    val id: String = ""
) : Parcelable
