/*
 * Parcelable icon with a url, a file name and a signature; the no-argument constructor leaves all
 * three empty.
 */
package com.zenronex.jakarta.android.feature.help.domain.model.response

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

@Parcelize
data class Icon(val url: String, val fileName: String, val signature: String) : Parcelable {
  constructor() : this("", "", "")
}
