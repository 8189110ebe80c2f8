/*
 * Groups the xid, claimId and signature strings into one immutable value.
 */
package com.zenronex.jakarta.android.feature.ticket.domain.model

data class DiscountParam(
    val xid: String,
    val claimId: String,
    val signature: String
)
