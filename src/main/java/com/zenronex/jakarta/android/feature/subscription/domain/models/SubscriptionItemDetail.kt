/*
 * Parcelable line item held in SubscriptionPaymentDetail.items; subTotal is stored as given, not
 * computed from qty and unitPrice.
 */
package com.zenronex.jakarta.android.feature.subscription.domain.models

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class SubscriptionItemDetail(
    val id: String,
    val description: String,
    val qty: Int,
    val unitPrice: Double,
    val subTotal: Double
): Parcelable
