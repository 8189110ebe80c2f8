/*
 * Holds a nullable coordinate pair; lng has no annotation, so Gson matches it by field name.
 */
package com.zenronex.jakarta.android.feature.ticket.data.model.response

import com.google.gson.annotations.SerializedName

data class TicketStationLocationResponse(
    @SerializedName("lat")
    val lat: Double?,
    val lng: Double?,
)
