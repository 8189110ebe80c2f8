/*
 * Parcelable subscription product category that pairs a numeric id with its name.
 */
package com.zenronex.jakarta.android.feature.subscription.domain.models

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class SubscriptionProductType(
    val id: Int,
    val name: String
) : Parcelable
