/*
 * Holds one page of payment entries with its paging metadata, read from JSON by Gson.
 */
package com.zenronex.jakarta.android.feature.payment.data.model.response

import com.google.gson.annotations.SerializedName
import com.zenronex.jakarta.android.feature.splash.data.model.response.PagingMetadataResponse

/**
 * Items are PaymentsItemResponse wrappers rather than bare methods. Metadata and items are the
 * only non-null properties in these models.
 */
data class PaymentMethodResponse(
    @SerializedName("metadata")
    val metadata: PagingMetadataResponse,
    @SerializedName("items")
    val items: List<PaymentsItemResponse>,
)
