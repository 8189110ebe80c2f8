/*
 * Every field has a default, so it builds with no arguments; @Parcelize supplies its Parcelable
 * code.
 */
package com.zenronex.jakarta.android.feature.content.domain.model.response

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class ContentNotification(
    val title: String = "",
    val description: String = "",
    val url: String = "",
    val icon: IconNotification = IconNotification()
) : Parcelable
