/*
 * Parcelable image reference of file name, url and signature, all defaulting to empty.
 */
package com.zenronex.jakarta.android.library.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class Image(
    val fileName: String = "",
    val url: String = "",
    val signature: String = ""
) : Parcelable
