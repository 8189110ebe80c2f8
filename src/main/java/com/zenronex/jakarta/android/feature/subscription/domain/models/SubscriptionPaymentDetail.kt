/*
 * Parcelable pairing of an item list with one SubscriptionDiscount, held by
 * SubscriptionInvoice.paymentDetails.
 */
package com.zenronex.jakarta.android.feature.subscription.domain.models

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class SubscriptionPaymentDetail(
    val items: List<SubscriptionItemDetail>,
    val discountPaymentMethod: SubscriptionDiscount
): Parcelable
