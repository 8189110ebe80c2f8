/*
 * Carries one station-change option as Gson parses it from JSON, with its trip, prices and
 * signature.
 */
package com.zenronex.jakarta.android.feature.ticket.data.model.response

import com.google.gson.annotations.SerializedName

/**
 * Gson builds this class without running its Kotlin constructor, so a missing hasDiscount key
 * yields null rather than the default false.
 */
data class TicketChangeStationItemResponse(
    @SerializedName("trip")
    val trip: TicketChangeStationTripResponse?,
    @SerializedName("discount")
    val discount: Double?,
    @SerializedName("unitPrice")
    val unitPrice: Double?,
    @SerializedName("signature")
    val signature: String?,
    @SerializedName("hasDiscount")
    val hasDiscount: Boolean? = false,
)
