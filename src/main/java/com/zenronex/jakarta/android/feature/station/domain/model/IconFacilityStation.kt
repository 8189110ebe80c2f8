/*
 * Icon file reference for a facility; all three fields default to empty strings, allowing a
 * no-argument instance.
 */
package com.zenronex.jakarta.android.feature.station.domain.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class IconFacilityStation(
    val fileName: String = "",
    val signature: String = "",
    val url: String = ""
) : Parcelable
