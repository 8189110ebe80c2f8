/*
 * Pairs one SubscriptionProduct with a list of SubscriptionAddOns, which may be empty.
 */
package com.zenronex.jakarta.android.feature.subscription.domain.models.response

data class Subscription(
    val product: SubscriptionProduct,
    val addOns: List<SubscriptionAddOns>,
)
