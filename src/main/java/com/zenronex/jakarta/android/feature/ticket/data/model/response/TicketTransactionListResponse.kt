/*
 * Wraps the JSON "items" array of ticket transactions.
 */
package com.zenronex.jakarta.android.feature.ticket.data.model.response

import com.google.gson.annotations.SerializedName

/**
 * Both an absent "items" key and a JSON null leave the list null rather than empty.
 */
data class TicketTransactionListResponse(
    @SerializedName("items")
    val items: List<TicketTransactionResponse>?,
)
