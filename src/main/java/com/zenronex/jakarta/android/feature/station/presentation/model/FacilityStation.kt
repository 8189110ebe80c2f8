/*
 * A parcelable facility record with an Int image and two name strings; @Parcelize generates its
 * Parcel code.
 */
package com.zenronex.jakarta.android.feature.station.presentation.model

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

@Parcelize
data class FacilityStation(
    val img: Int,
    val nameId: String,
    val nameEn: String
): Parcelable
