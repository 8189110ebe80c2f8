/*
 * Immutable value for a voucher: brand display details, two integer amounts, and a claim id with
 * signature.
 */
package com.zenronex.jakarta.android.feature.ticket.domain.model

import com.zenronex.jakarta.android.library.model.Image

data class TicketVoucher(
    val code: String, val description: String,
    val brandName: String,
    val brandLogo: Image,
    val discountAmount: Int,
    val voucherAmount: Int,
    val claimId: String,
    val signature: String,
)
