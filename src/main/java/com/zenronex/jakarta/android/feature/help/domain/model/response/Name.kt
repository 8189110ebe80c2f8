/*
 * Parcelable pair of id and en strings; the no-argument constructor makes both empty.
 */
package com.zenronex.jakarta.android.feature.help.domain.model.response

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

@Parcelize
data class Name(val id: String, val en: String) : Parcelable {

  constructor() : this("", "")
}
