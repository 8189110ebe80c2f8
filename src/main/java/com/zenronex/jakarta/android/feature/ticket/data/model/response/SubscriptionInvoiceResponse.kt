/*
 * Holds one subscription invoice as Gson parses it from JSON, with each property bound to its key
 * through @SerializedName. Nested objects map onto response types shared with the membership,
 * payment, station and subscription features. Every property is nullable, so an absent or null key
 * leaves that property null rather than failing the parse.
 */
package com.zenronex.jakarta.android.feature.ticket.data.model.response

import com.google.gson.annotations.SerializedName
import com.zenronex.jakarta.android.core.data.lib.model.ModifiedByResponse
import com.zenronex.jakarta.android.core.data.lib.model.StatusResponse
import com.zenronex.jakarta.android.feature.membership.data.model.response.UserResponse
import com.zenronex.jakarta.android.feature.payment.data.model.response.PaymentMethodItemResponse
import com.zenronex.jakarta.android.feature.station.data.model.response.StationResponse
import com.zenronex.jakarta.android.feature.subscription.data.model.responses.SubscriptionPaymentDetailResponse

/**
 * Dates such as createdAt, updatedAt and expiredAt stay as raw strings, and version is a string as
 * well, so any parsing falls to the caller. The amount is a Long, while qty and
 * ticketSubscriptionCount are Ints. originStation and destinationStation share the StationResponse
 * shape.
 */
data class SubscriptionInvoiceResponse(
    @SerializedName("invoiceNumber")
    val invoiceNumber: String?,
    @SerializedName("paymentDetails")
    val paymentDetails: SubscriptionPaymentDetailResponse?,
    @SerializedName("paymentRefId")
    val paymentRefId: String?,
    @SerializedName("qty")
    val qty: Int?,
    @SerializedName("amount")
    val amount: Long?,
    @SerializedName("user")
    val user: UserResponse?,
    @SerializedName("updatedAt")
    val updatedAt: String?,
    @SerializedName("modifiedBy")
    val modifiedBy: ModifiedByResponse?,
    @SerializedName("version")
    val version: String?,
    @SerializedName("id")
    val id: String?,
    @SerializedName("originStation")
    val originStation: StationResponse?,
    @SerializedName("destinationStation")
    val destinationStation: StationResponse?,
    @SerializedName("createdAt")
    val createdAt: String?,
    @SerializedName("options")
    val options: SubscriptionHistoryOptionsResponse?,
    @SerializedName("product")
    val product: TicketProductResponse?,
    @SerializedName("paymentMethod")
    val paymentMethod: PaymentMethodItemResponse?,
    @SerializedName("status")
    val status: StatusResponse?,
    @SerializedName("expiredAt")
    val expiredAt: String?,
    @SerializedName("hasPublished")
    val hasPublished: Boolean?,
    @SerializedName("ticketSubscriptionCount")
    val ticketSubscriptionCount: Int?,
)
