/*
 * Holds only the voucher code that an estimation request can carry.
 */
package com.zenronex.jakarta.android.feature.ticket.data.model.request

import com.google.gson.annotations.SerializedName

data class TicketVoucherEstimateRequest(
    @SerializedName("code") val code: String
)
