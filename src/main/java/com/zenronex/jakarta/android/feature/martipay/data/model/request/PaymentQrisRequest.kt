/*
 * Gson request body for a QRIS payment. It carries the QR content, an integer amount and tip, and
 * an additionalInfo object that reuses the response model AdditionalInfoResponse.
 */
package com.zenronex.jakarta.android.feature.martipay.data.model.request

import com.google.gson.annotations.SerializedName
import com.zenronex.jakarta.android.feature.martipay.data.model.response.AdditionalInfoResponse

data class PaymentQrisRequest(
	@SerializedName("qrContent")
	val qrContent: String,
	@SerializedName("amount")
	val amount: Int,
	@SerializedName("tip")
	val tip: Int,
	@SerializedName("additionalInfo")
	val additionalInfo: AdditionalInfoResponse,
)
