package com.zenronex.jakarta.android.feature.ticket.data.model.response

import com.google.gson.annotations.SerializedName
import com.zenronex.jakarta.android.core.data.lib.model.StatusResponse
import com.zenronex.jakarta.android.feature.payment.data.model.response.PaymentMethodItemResponse
import com.zenronex.jakarta.android.feature.payment.data.model.response.PaymentOptionResponse
import com.zenronex.jakarta.android.feature.station.data.model.response.StationResponse

/**
 * Every property is nullable because Gson leaves absent keys null. hasPublished has no default, so
 * Kotlin callers must pass it. It also means the class has no no-argument constructor, so Gson
 * does not run the = null defaults and sets fields directly. The destination is read from the
 * "destinationStation" key. expiredAt, createdAt and updatedAt stay raw strings and are not
 * parsed here.
 */
data class TicketInvoiceResponse(
    @SerializedName("id") val id: String? = null,
    @SerializedName("invoiceNumber") val invoiceNumber: String? = null,
    @SerializedName("qty") val qty: Int? = null,
    @SerializedName("originStation") val originStation: StationResponse? = null,
    @SerializedName("destinationStation") val destinationStation: StationResponse? = null,
    @SerializedName("roundTrip") val roundTrip: Boolean? = null,
    @SerializedName("amount") val amount: Double? = null,
    @SerializedName("paymentDetails") val paymentDetails: TicketEstimationPaymentDetailsResponse? = null,
    @SerializedName("status") val status: StatusResponse? = null,
    @SerializedName("paymentMethod") val paymentMethod: PaymentMethodItemResponse? = null,
    @SerializedName("options") val options: PaymentOptionResponse? = null,
    @SerializedName("paymentRefId") val paymentRefId: String? = null,
    @SerializedName("expiredAt") val expiredAt: String? = null,
    @SerializedName("createdAt") val createdAt: String? = null,
    @SerializedName("updatedAt") val updatedAt: String? = null,
    @SerializedName("hasPublished") val hasPublished: Boolean?,
)
