/*
 * Describes one subscription transaction as Gson parses it. The invoice, payment details, status
 * and the origin and destination stations are each parsed into their own response classes.
 */
package com.zenronex.jakarta.android.feature.subscription.data.model.responses

import com.google.gson.annotations.SerializedName
import com.zenronex.jakarta.android.core.data.lib.model.StatusResponse
import com.zenronex.jakarta.android.feature.station.data.model.response.StationResponse

/**
 * All fields are nullable with null defaults, so absent keys stay null. Stock and used are
 * separate integers, and no remaining count is derived from them here.
 */
data class SubscriptionTransactionResponse(
	@SerializedName("id")
	val id: String? = null,
	@SerializedName("invoice")
	val invoice: SubscriptionInvoiceResponse? = null,
	@SerializedName("originStation")
	val originStation: StationResponse? = null,
	@SerializedName("destinationStation")
	val destinationStation: StationResponse? = null,
	@SerializedName("paymentDetails")
	val paymentDetails: SubscriptionPaymentDetailResponse? = null,
	@SerializedName("status")
	val status: StatusResponse? = null,
	@SerializedName("stock")
	val stock: Int? = null,
	@SerializedName("used")
	val used: Int? = null,
	@SerializedName("expiredAt")
	val expiredAt: String? = null,
	@SerializedName("createdAt")
	val createdAt: String? = null,
	@SerializedName("updatedAt")
	val updatedAt: String? = null
)
