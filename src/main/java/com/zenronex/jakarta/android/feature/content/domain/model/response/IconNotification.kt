/*
 * Parcelable file reference with name, url and signature; every field defaults to an empty string.
 */
package com.zenronex.jakarta.android.feature.content.domain.model.response

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

@Parcelize
data class IconNotification(
    val fileName: String = "",
    val url: String = "",
    val signature: String = "",
) : Parcelable
