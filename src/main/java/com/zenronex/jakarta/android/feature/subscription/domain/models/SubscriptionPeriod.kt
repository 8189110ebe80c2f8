/*
 * Minimal Parcelable value of an integer id and a name.
 */
package com.zenronex.jakarta.android.feature.subscription.domain.models

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class SubscriptionPeriod(
    val id: Int,
    val name: String
): Parcelable
