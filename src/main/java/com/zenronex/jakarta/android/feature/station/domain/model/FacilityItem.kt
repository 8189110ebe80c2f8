/*
 * Parcelable facility shown by image, name and description, all non-null strings.
 */
package com.zenronex.jakarta.android.feature.station.domain.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class FacilityItem(
    val image: String,
    val name: String,
    val description: String
) : Parcelable
