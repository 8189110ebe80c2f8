/*
 * Bundles a voucher code with its claim id and signature.
 */
package com.zenronex.jakarta.android.feature.ticket.domain.model

data class VoucherParam(
    val voucherCode: String,
    val claimId: String,
    val signature: String,
)
