/*
 * Parcelable pair of id and en text; both default to empty strings.
 */
package com.zenronex.jakarta.android.feature.content.domain.model.response

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

@Parcelize
data class Language(
    val id: String = "",
    val en: String = ""
) : Parcelable
