/*
 * Wraps the JSON "items" array of subscription invoices, which is null when the key is missing.
 */
package com.zenronex.jakarta.android.feature.ticket.data.model.response

import com.google.gson.annotations.SerializedName

data class SubscriptionInvoiceListResponse(
    @SerializedName("items")
    val items: List<SubscriptionInvoiceResponse>?
)
