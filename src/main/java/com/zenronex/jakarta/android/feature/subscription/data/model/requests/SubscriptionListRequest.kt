/*
 * Holds skip and limit, a sort key, and station and period filters for listing subscriptions;
 * every field is nullable.
 */
package com.zenronex.jakarta.android.feature.subscription.data.model.requests

data class SubscriptionListRequest constructor(
    val skip: Int?,
    val limit: Int?,
    val sortBy: String?,
    val originStationId: String?,
    val destinationStationId: String?,
    val periodId: String?
)
