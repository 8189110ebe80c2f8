/*
 * Gson reads the items array into TicketPriceResponse objects, and a missing items key leaves the
 * list null rather than empty.
 */
package com.zenronex.jakarta.android.feature.station.data.model.response

import com.google.gson.annotations.SerializedName

data class ListTicketPriceResponse(
    @SerializedName("items")
    val items: List<TicketPriceResponse>? = null
) {
    override fun toString(): String {
        return "ListTicketPriceResponse(items=$items)"
    }
}
