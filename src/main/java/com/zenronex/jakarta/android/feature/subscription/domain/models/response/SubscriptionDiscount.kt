/*
 * Holds refAmount and discountAmount as Double, plus the xid, claimId and signature fields that
 * DiscountParam also has.
 */
package com.zenronex.jakarta.android.feature.subscription.domain.models.response

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class SubscriptionDiscount(
    val refAmount: Double,
    val discountAmount: Double,
    val xid: String,
    val claimId: String,
    val signature: String
) : Parcelable
