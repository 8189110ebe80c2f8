/*
 * Gson maps one station-change trip onto this class: an origin, a destination and a price.
 */
package com.zenronex.jakarta.android.feature.ticket.data.model.response

import com.google.gson.annotations.SerializedName

data class TicketChangeStationTripResponse(
    @SerializedName("origin")
    val origin: TicketStationResponse?,
    @SerializedName("destination")
    val destination: TicketStationResponse?,
    @SerializedName("price")
    val price: Double?
)
