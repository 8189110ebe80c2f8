/*
 * Describes the JSON body used to estimate a ticket between two stations for a given quantity and
 * trip type.
 */
package com.zenronex.jakarta.android.feature.ticket.data.model.request

import com.google.gson.annotations.SerializedName
import com.zenronex.jakarta.android.core.data.lib.model.requests.IdRequest

/**
 * Payment method, options and voucher default to null, so an estimate needs only the two stations,
 * qty and roundTrip.
 */
data class TicketEstimationRequest(
    @SerializedName("originStation") val originStation: IdRequest,
    @SerializedName("destinationStation") val destinationStation: IdRequest,
    @SerializedName("qty") val qty: Int,
    @SerializedName("roundTrip") val roundTrip: Boolean,
    @SerializedName("paymentMethod") val paymentMethod: IdRequest? = null,
    @SerializedName("options") val options: BuyTicketOptionsRequest? = null,
    @SerializedName("voucher") val voucher: TicketVoucherEstimateRequest? = null
)
