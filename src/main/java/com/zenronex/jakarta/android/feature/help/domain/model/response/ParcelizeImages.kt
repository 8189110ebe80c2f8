/*
 * Carries an image's url, file name and signature as a Parcelable, each defaulting to empty.
 */
package com.zenronex.jakarta.android.feature.help.domain.model.response

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class ParcelizeImages(
    val url: String = "",
    val fileName: String = "",
    val signature: String = ""
) : Parcelable
