/*
 * Parcelable value holding an id, full name and role; every field has a default, so it can also be
 * built with no arguments.
 */
package com.zenronex.jakarta.android.feature.content.domain.model.response

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class LifestyleModifiedBy(
    val id: String = "",
    val fullName: String = "",
    val role: String = ""
) : Parcelable
