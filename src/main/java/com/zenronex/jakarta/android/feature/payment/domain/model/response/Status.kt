/*
 * Identifies a status by name and numeric id, defaulting to empty and 0.
 */
package com.zenronex.jakarta.android.feature.payment.domain.model.response

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class Status(
    val name: String = "",
    val id: Int = 0
) : Parcelable
