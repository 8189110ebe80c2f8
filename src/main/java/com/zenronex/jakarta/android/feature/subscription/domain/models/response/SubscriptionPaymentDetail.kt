/*
 * Pairs the item lines of an invoice with the discount that depends on the payment method.
 */
package com.zenronex.jakarta.android.feature.subscription.domain.models.response

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Parcelize writes the items list one element at a time, which works because
 * SubscriptionItemDetail is also Parcelable.
 */
@Parcelize
data class SubscriptionPaymentDetail(
    val items : List<SubscriptionItemDetail>,
    val discountPaymentMethod : SubscriptionDiscount
) : Parcelable
