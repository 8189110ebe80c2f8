/*
 * Decodes one ticket transaction from JSON with Gson, pulling in nested types from the ticket,
 * payment and subscription packages. Origin and destination share the station model, and status
 * and flag share StatusResponse. Timestamps such as expiredAt and createdAt arrive as raw strings
 * and are not parsed here.
 */
package com.zenronex.jakarta.android.feature.ticket.data.model.response

import com.google.gson.annotations.SerializedName
import com.zenronex.jakarta.android.core.data.lib.model.StatusResponse
import com.zenronex.jakarta.android.feature.payment.data.model.response.PaymentMethodItemResponse
import com.zenronex.jakarta.android.feature.payment.data.model.response.PaymentOptionResponse
import com.zenronex.jakarta.android.feature.subscription.data.model.responses.SubscriptionAddOnsResponse

/**
 * Every property takes its name from its JSON key except addOns, which reads the "productAddOn"
 * key. Renaming a property in Kotlin is harmless while its annotation stays, but changing an
 * annotation's string makes that value decode as null. All properties are nullable, so callers
 * must handle missing values.
 */
data class TicketTransactionResponse(
    @SerializedName("id")
    val id: String?,
    @SerializedName("invoiceNumber")
    val invoiceNumber: String?,
    @SerializedName("qty")
    val qty: Int?,
    @SerializedName("originStation")
    val originStation: TicketStationResponse?,
    @SerializedName("destinationStation")
    val destinationStation: TicketStationResponse?,
    @SerializedName("roundTrip")
    val roundTrip: Boolean?,
    @SerializedName("amount")
    val amount: Double?,
    @SerializedName("paymentDetails")
    val paymentDetails: TicketEstimationPaymentDetailsResponse?,
    @SerializedName("status")
    val status: StatusResponse?,
    @SerializedName("paymentMethod")
    val paymentMethod: PaymentMethodItemResponse?,
    @SerializedName("options")
    val options: PaymentOptionResponse?,
    @SerializedName("paymentRefId")
    val paymentRefId: String?,
    @SerializedName("expiredAt")
    val expiredAt: String?,
    @SerializedName("createdAt")
    val createdAt: String?,
    @SerializedName("updatedAt")
    val updatedAt: String?,
    @SerializedName("flag")
    val flag: StatusResponse?,
    @SerializedName("hasPublished")
    val hasPublished: Boolean?,
    @SerializedName("product")
    val product: TicketProductResponse?,
    @SerializedName("productAddOn")
    val addOns: SubscriptionAddOnsResponse?
)
