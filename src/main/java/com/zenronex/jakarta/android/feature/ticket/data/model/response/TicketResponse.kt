/*
 * Describes one issued ticket as Gson reads it from JSON. It nests invoice, status, flag and
 * station objects alongside QR codes and tap-in and tap-out times.
 */
package com.zenronex.jakarta.android.feature.ticket.data.model.response

import com.google.gson.annotations.SerializedName
import com.zenronex.jakarta.android.core.data.lib.model.StatusResponse
import com.zenronex.jakarta.android.feature.station.data.model.response.StationResponse

/**
 * Every timestamp here, including expiredAt, stays a raw string, so any parsing happens outside
 * this class. hasPublished has no default, so the class has no no-argument constructor. Gson then
 * creates it without running the constructor, and any absent key comes out null whatever the
 * defaults say.
 */
data class TicketResponse(
    @SerializedName("id")
    val id: String? = null,
    @SerializedName("invoice")
    val invoice: TicketInvoiceResponse? = null,
    @SerializedName("seqNumber")
    val seqNumber: Int? = null,
    @SerializedName("ticketNumber")
    val ticketNumber: String? = null,
    @SerializedName("status")
    val status: StatusResponse? = null,
    @SerializedName("originStation")
    val originStation: StationResponse? = null,
    @SerializedName("destinationStation")
    val destinationStation: StationResponse? = null,
    @SerializedName("expiredAt")
    val expiredAt: String? = null,
    @SerializedName("qrRef")
    val qrRef: String? = null,
    @SerializedName("tapInQrCode")
    val tapInQrCode: String? = null,
    @SerializedName("tapOutQrCode")
    val tapOutQrCode: String? = null,
    @SerializedName("tapInAt")
    val tapInAt: String? = null,
    @SerializedName("tapOutAt")
    val tapOutAt: String? = null,
    @SerializedName("flag")
    val flag: StatusResponse? = null,
    @SerializedName("createdAt")
    val createdAt: String? = null,
    @SerializedName("updatedAt")
    val updatedAt: String? = null,
    @SerializedName("hasPublished")
    val hasPublished: Boolean?,
)
