package com.zenronex.jakarta.android.feature.subscription.domain.models.request

/**
 * Subscription list request params.
 */
data class SubscriptionListParam(
    val skip: Int? = null,
    val limit: Int? = 100,
    val sortBy: String? = null,
    val originStationId: String? = null,
    val destinationStationId: String? = null,
    val periodId: String? = null,
)
