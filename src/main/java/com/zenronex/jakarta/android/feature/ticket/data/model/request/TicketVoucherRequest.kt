/*
 * Voucher body that, unlike the estimate form, also carries a claim ID and a signature.
 */
package com.zenronex.jakarta.android.feature.ticket.data.model.request

import com.google.gson.annotations.SerializedName

data class TicketVoucherRequest(
    @SerializedName("code") val code: String,
    @SerializedName("claimId") val claimId: String,
    @SerializedName("signature") val signature: String
)
