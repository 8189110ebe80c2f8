/*
 * Holds the same station and product ids as SubscriptionBuyParam, but paymentMethodId here may be
 * null.
 */
package com.zenronex.jakarta.android.feature.subscription.domain.models.request

data class SubscriptionEstimationParam(
    val originStationId: Int,
    val destinationStationId: Int,
    val productId: Int,
    val paymentMethodId: Int?
)
