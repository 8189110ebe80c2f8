/*
 * Wraps one ticket reference ID under the JSON key ticketRefId.
 */
package com.zenronex.jakarta.android.feature.ticket.data.model.request

import com.google.gson.annotations.SerializedName

/**
 * The property is a var, so it can be reassigned after construction.
 */
data class TicketRefOptionsRequest(
    @SerializedName("ticketRefId") var ticketRefId: String
)
