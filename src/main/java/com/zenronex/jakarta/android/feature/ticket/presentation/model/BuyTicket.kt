/*
 * Holds the ticket purchase details, meaning the stations, prices, counts and payment choice, and
 * makes them Parcelable so they can be passed between screens. Every property has a default, so
 * BuyTicket() is a valid empty order. The price, count and payment fields are var and can be
 * updated in place.
 */
package com.zenronex.jakarta.android.feature.ticket.presentation.model

import android.os.Parcelable
import com.zenronex.jakarta.android.feature.station.domain.model.Station
import kotlinx.parcelize.Parcelize

@Parcelize
data class BuyTicket(
    val departureStation: Station = Station(),
    val destinationStation: Station = Station(),
    var ticketPrice: Double = 0.0,
    var totalTicket: Int = 1,
    var ticketCount: Int = 1,
    var totalPrice: Double = 0.0,
    var isRoundTrip: Boolean = false,
    val isChangeDestination: Boolean = false,
    val changeDestinationRequestId: String = "",
    var paymentId: Int = 0,
    var paymentName: String = "",
    val ticketId: String = "",
    val discount: Double = 0.0,
    val unitPrice: Double? = null,
    val signature: String = "",
    val hasDiscount: Boolean = false,
) : Parcelable
