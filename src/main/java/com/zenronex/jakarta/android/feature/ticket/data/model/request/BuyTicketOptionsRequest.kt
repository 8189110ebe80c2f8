/*
 * Optional purchase options for Gson serialization; both fields default to null when omitted.
 */
package com.zenronex.jakarta.android.feature.ticket.data.model.request

import com.google.gson.annotations.SerializedName

data class BuyTicketOptionsRequest(
    @SerializedName("redirectUrl") val redirectUrl: String? = null,
    @SerializedName("changeTrip") val changeTrip: TicketRefOptionsRequest? = null
)
