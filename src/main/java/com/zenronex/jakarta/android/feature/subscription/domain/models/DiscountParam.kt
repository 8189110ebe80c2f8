/*
 * Discount data for a purchase: an xid, claimId and signature, all required.
 */
package com.zenronex.jakarta.android.feature.subscription.domain.models

data class DiscountParam(
    val xid: String,
    val claimId: String,
    val signature: String
)
