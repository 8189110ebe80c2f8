/*
 * Holds the same xid, claimId and signature fields that SubscriptionDiscount carries, as request
 * data.
 */
package com.zenronex.jakarta.android.feature.subscription.domain.models.request

data class DiscountParam(
    val xid: String,
    val claimId: String,
    val signature: String
)
