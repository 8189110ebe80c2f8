/*
 * A parcelable pair of an Int image and a code string.
 */
package com.zenronex.jakarta.android.feature.station.presentation.model

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

@Parcelize
data class MapStation(
    val img: Int,
    val code: String
): Parcelable
