/*
 * Plain, non-Parcelable input of station and product ids; paymentMethodId may be null.
 */
package com.zenronex.jakarta.android.feature.subscription.domain.models

data class SubscriptionEstimationParam(
    val originStationId: Int,
    val destinationStationId: Int,
    val productId: Int,
    val paymentMethodId: Int?
)
