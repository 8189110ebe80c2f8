/*
 * Parcelable id, full name and role; all fields default, which also gives a no-argument
 * constructor.
 */
package com.zenronex.jakarta.android.feature.content.domain.model.response

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class ModifiedByNotification(
    val id: String = "",
    val fullName: String = "",
    val role: String = ""
) : Parcelable
