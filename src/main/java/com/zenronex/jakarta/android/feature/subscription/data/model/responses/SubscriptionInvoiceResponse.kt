/*
 * Describes one subscription invoice as Gson decodes it from JSON, with each property bound to the
 * key in its @SerializedName annotation. The product, the origin and destination stations, the
 * payment breakdown, the status, the payment method, the options and the add-ons are nested
 * response types, so one decode fills the whole tree.
 */
package com.zenronex.jakarta.android.feature.subscription.data.model.responses

import com.google.gson.annotations.SerializedName
import com.zenronex.jakarta.android.core.data.lib.model.StatusResponse
import com.zenronex.jakarta.android.feature.payment.data.model.response.PaymentMethodItemResponse
import com.zenronex.jakarta.android.feature.payment.data.model.response.PaymentOptionResponse
import com.zenronex.jakarta.android.feature.station.data.model.response.StationResponse

/**
 * Every property is nullable, so callers must check each value before use. qty arrives as a
 * String, and expiredAt, createdAt and updatedAt stay as unparsed strings.
 */
data class SubscriptionInvoiceResponse (
    @SerializedName("id") val id: String?,
    @SerializedName("invoiceNumber") val invoiceNumber: String?,
    @SerializedName("qty") val qty: String?,
    @SerializedName("product") val product: SubscriptionProductResponse?,
    @SerializedName("originStation") val originStation: StationResponse?,
    @SerializedName("destinationStation") val destinationStation: StationResponse?,
    @SerializedName("amount") val amount: Double?,
    @SerializedName("paymentDetails") val paymentDetails: SubscriptionPaymentDetailResponse?,
    @SerializedName("status") val status: StatusResponse?,
    @SerializedName("paymentMethod") val paymentMethod: PaymentMethodItemResponse?,
    @SerializedName("options") val options: PaymentOptionResponse?,
    @SerializedName("paymentRefId") val paymentRefId: String?,
    @SerializedName("expiredAt") val expiredAt: String?,
    @SerializedName("createdAt") val createdAt: String?,
    @SerializedName("updatedAt") val updatedAt: String?,
    @SerializedName("productAddOn") val productAddOn: List<SubscriptionAddOnsResponse>?,
)
