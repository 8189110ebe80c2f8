/*
 * Models a single ticket as a Parcelable data class, so it can travel in Android Bundles and
 * Intents. @Parcelize generates the parcel writing and reading code. Every property has a default,
 * so Ticket() builds a placeholder with empty strings, zero numbers, false flags and TapType.IN.
 */
package com.zenronex.jakarta.android.feature.ticket.domain.model

import android.os.Parcelable
import com.zenronex.jakarta.android.feature.station.domain.model.Station
import com.zenronex.jakarta.android.library.model.Status
import com.zenronex.jakarta.android.utillities.enums.TapType
import kotlinx.parcelize.Parcelize

/**
 * Because of the defaults, an unset field looks the same as a real zero or empty value, such as
 * expiredAt of 0L or an empty ticketId. Parcelize writes every constructor property, so each
 * nested type must itself be supported by Parcelize.
 */
@Parcelize
data class Ticket(
    val ticketId: String = String(),
    val seqNumber: Int = 0,
    val ticketNumber: String = String(),
    val ticketStatus: TicketStatus = TicketStatus(),
    val startStation: Station = Station(),
    val destinationStation: Station = Station(),
    val expiredAt: Long = 0L,
    val qrRef: String = String(),
    val tapInCode: String = String(),
    val tapOutCode: String = String(),
    val tapInAt: Long = 0L,
    val tapOutAt: Long = 0L,
    val flag : Status = Status(),
    val createdAt: Long = 0,
    val updatedAt: Long = 0,
    val isSubscription: Boolean = false,
    val paymentId: Int = 0,
    val paymentName: String = "",
    val paymentImage: String = "",
    val tapType: TapType = TapType.IN,
    val invoiceNumber: String = "",
    val ticketCount: Int = 0,
    val isRoundTrip: Boolean = false,
    val totalPayment: Double = 0.0,
    val isChangeTrip: Boolean = false,
    val hasPublished: Boolean = false,
    val invoiceStatus: Int = 0,
    val ticketProduct: TicketProduct = TicketProduct(),
) : Parcelable
