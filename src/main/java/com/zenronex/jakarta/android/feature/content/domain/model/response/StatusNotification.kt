/*
 * An id and name pair whose Parcelable code @Parcelize generates; both fields have defaults.
 */
package com.zenronex.jakarta.android.feature.content.domain.model.response

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class StatusNotification(
    val id: Int = 0,
    val name: String = ""
) : Parcelable
