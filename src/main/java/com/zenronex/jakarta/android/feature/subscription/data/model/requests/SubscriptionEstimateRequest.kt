/*
 * Asks for a subscription estimate using the same product and station IDs as a purchase; the
 * payment method may be null, and there are no options or payment details.
 */
package com.zenronex.jakarta.android.feature.subscription.data.model.requests

import com.google.gson.annotations.SerializedName
import com.zenronex.jakarta.android.core.data.lib.model.requests.IdRequest

data class SubscriptionEstimateRequest constructor(
    @SerializedName("product") val product: IdRequest,
    @SerializedName("originStation") val originStation: IdRequest,
    @SerializedName("destinationStation") val destinationStation: IdRequest,
    @SerializedName("paymentMethod") val paymentMethod: IdRequest?
)
