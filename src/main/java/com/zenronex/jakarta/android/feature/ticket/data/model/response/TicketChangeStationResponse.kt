/*
 * Gson maps a station-change reply onto this class: a request ID plus a nullable list of items.
 */
package com.zenronex.jakarta.android.feature.ticket.data.model.response

import com.google.gson.annotations.SerializedName

data class TicketChangeStationResponse(
    @SerializedName("requestId")
    val requestId: String?,
    @SerializedName("items")
    val items: List<TicketChangeStationItemResponse>?
)
