/*
 * Describes the JSON body for moving a ticket to a new destination station; Gson writes each
 * property under the key in its SerializedName annotation.
 */
package com.zenronex.jakarta.android.feature.ticket.data.model.request

import com.google.gson.annotations.SerializedName
import com.zenronex.jakarta.android.core.data.lib.model.requests.IdRequest

/**
 * Only unitPrice has a default, so it is the one argument callers may leave out.
 */
data class TicketChangeStationRequest(
    @SerializedName("requestId") val requestId: String,
    @SerializedName("destination") val destination: IdRequest,
    @SerializedName("discount") val discount: Double,
    @SerializedName("unitPrice") val unitPrice: Double? = null,
    @SerializedName("signature") val signature: String,
    @SerializedName("paymentMethod") val paymentMethod: IdRequest,
    @SerializedName("options") val options: BuyTicketOptionsRequest
)
