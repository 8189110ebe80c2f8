/*
 * Groups station, product and payment ids with a redirect URL and email; discount is nullable, so
 * a request can be built without any DiscountParam.
 */
package com.zenronex.jakarta.android.feature.subscription.domain.models.request

data class SubscriptionBuyParam(
    val originStationId: Int,
    val destinationStationId: Int,
    val productId: Int,
    val paymentMethodId: Int,
    val redirectUrl: String,
    val subscriptionEmail: String,
    val discount: DiscountParam?
)
