/*
 * Purchase request: origin and destination station ids, product and payment method ids, email and
 * an optional discount; redirectUrl keeps its fixed default unless a caller passes one.
 */
package com.zenronex.jakarta.android.feature.subscription.domain.models

data class SubscriptionBuyParam(
    val originStationId: Int,
    val destinationStationId: Int,
    val productId: Int,
    val paymentMethodId: Int,
    val redirectUrl: String = "https://mobile-app-api.transit.example/v1/payment/purchase/buy",
    val subscriptionEmail: String,
    val discount: DiscountParam?
)
