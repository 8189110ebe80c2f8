/*
 * Gson request body for a QRIS inquiry, sent as the single JSON field qrContent.
 */
package com.zenronex.jakarta.android.feature.martipay.data.model.request

import com.google.gson.annotations.SerializedName

data class InquiryQrisRequest(
	@SerializedName("qrContent")
	val qrContent: String,
)
