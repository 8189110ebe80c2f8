/*
 * Parcelable station content: address, map images, description and banner.
 */
package com.zenronex.jakarta.android.feature.station.domain.model

import android.os.Parcelable
import com.zenronex.jakarta.android.library.model.Image
import kotlinx.parcelize.Parcelize

@Parcelize
data class ContentStation(
    val address: String,
    val mapImages: List<Image>,
    val description: String,
    val banner: String
) : Parcelable {
    /**
     * Empty default used when a response carries no content.
     */
    constructor() : this("", emptyList(), "", "")
}
