/*
 * Holds a ticket price for a station, as parsed by Gson.
 */
package com.zenronex.jakarta.android.feature.station.data.model.response

import com.google.gson.annotations.SerializedName

/**
 * A missing hasDiscount key leaves false, but an explicit JSON null still sets null.
 */
data class TicketPriceResponse(
    @SerializedName("price") val price: Double? = null,
    @SerializedName("station") val station: StationResponse? = null,
    @SerializedName("hasDiscount") val hasDiscount: Boolean? = false
)
