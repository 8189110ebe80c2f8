/*
 * Immutable Parcelable value of two amounts and three string identifiers; nested in
 * SubscriptionPaymentDetail as discountPaymentMethod.
 */
package com.zenronex.jakarta.android.feature.subscription.domain.models

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class SubscriptionDiscount(
    val refAmount: Double,
    val discountAmount: Double,
    val xid: String,
    val claimId: String,
    val signature: String
): Parcelable
