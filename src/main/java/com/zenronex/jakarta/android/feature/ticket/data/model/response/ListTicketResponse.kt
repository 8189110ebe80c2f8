/*
 * Carries the tickets that Gson reads from a JSON "items" array, which may be null.
 */
package com.zenronex.jakarta.android.feature.ticket.data.model.response

import com.google.gson.annotations.SerializedName

data class ListTicketResponse(

    @SerializedName("items")
    val items: List<TicketResponse>? = null

)
