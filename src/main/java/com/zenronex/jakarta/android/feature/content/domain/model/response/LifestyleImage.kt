/*
 * Parcelable image reference with file name, url and signature, each defaulting to an empty
 * string.
 */
package com.zenronex.jakarta.android.feature.content.domain.model.response

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

@Parcelize
data class LifestyleImage(
    val fileName: String = "",
    val url: String = "",
    val signature: String = "",
) : Parcelable
