/*
 * Parcelable flag plus two URI strings; none have defaults, so every field must be supplied.
 */
package com.zenronex.jakarta.android.feature.content.domain.model.response

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class LifestyleOptions(
    val hasIntegrated: Boolean,
    val uri: String,
    val customUri: String
) : Parcelable
