/*
 * Request body for buying a ticket or changing its destination, serialized by Gson.
 */
package com.zenronex.jakarta.android.feature.ticket.data.model.request

import com.google.gson.annotations.SerializedName
import com.zenronex.jakarta.android.core.data.lib.model.requests.IdRequest

/**
 * Only paymentDetails is nullable; options must always be passed, though its own fields default to
 * null.
 */
data class TicketBuyRequest(
    @SerializedName("originStation") val originStation: IdRequest,
    @SerializedName("destinationStation") val destinationStation: IdRequest,
    @SerializedName("qty") val qty: Int,
    @SerializedName("roundTrip") val roundTrip: Boolean,
    @SerializedName("paymentMethod") val paymentMethod: IdRequest,
    @SerializedName("paymentDetails") val paymentDetails: PaymentDetailsRequest?,
    @SerializedName("options") val options: BuyTicketOptionsRequest
)
