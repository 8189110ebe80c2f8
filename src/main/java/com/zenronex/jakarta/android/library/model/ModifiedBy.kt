/*
 * Parcelable record of a modifier's id, full name and role, each defaulting to empty.
 */
package com.zenronex.jakarta.android.library.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class ModifiedBy(
    val id: String = "",
    val fullName: String = "",
    val role: String = ""
) : Parcelable
