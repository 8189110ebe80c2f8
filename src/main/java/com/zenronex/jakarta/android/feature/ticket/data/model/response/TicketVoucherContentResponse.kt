/*
 * Wraps a voucher's description text, null when the JSON omits it.
 */
package com.zenronex.jakarta.android.feature.ticket.data.model.response

import com.google.gson.annotations.SerializedName

data class TicketVoucherContentResponse(
    @SerializedName("description") val description: String?
)
