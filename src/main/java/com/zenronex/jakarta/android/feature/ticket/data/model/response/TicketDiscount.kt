/*
 * Holds a discount's amounts, identifiers and signature, all non-null and mutable.
 */
package com.zenronex.jakarta.android.feature.ticket.data.model.response

data class TicketDiscount(
    var refAmount: Int,
    var discountAmount: Int,
    var xid: String,
    var claimId: String,
    var signature: String
)
