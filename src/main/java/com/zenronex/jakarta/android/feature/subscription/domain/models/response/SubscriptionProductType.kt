/*
 * Pairs a numeric id with a name to type a product, and can be passed in a Bundle.
 */
package com.zenronex.jakarta.android.feature.subscription.domain.models.response

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class SubscriptionProductType(
    val id: Int = 0,
    val name: String = ""
) : Parcelable
