/*
 * Describes a subscription purchase: product, origin and destination stations and payment method
 * as IdRequest values, plus required options and optional payment details. Unlike the estimate
 * request, the payment method cannot be null.
 */
package com.zenronex.jakarta.android.feature.subscription.data.model.requests

import com.google.gson.annotations.SerializedName
import com.zenronex.jakarta.android.core.data.lib.model.requests.IdRequest

data class SubscriptionBuyRequest constructor(
    @SerializedName("product") val product: IdRequest,
    @SerializedName("originStation") val originStation: IdRequest,
    @SerializedName("destinationStation") val destinationStation: IdRequest,
    @SerializedName("paymentMethod") val paymentMethod: IdRequest,
    @SerializedName("options") val options: BuySubscriptionOptionsRequest,
    @SerializedName("paymentDetails") val paymentDetails: PaymentDetailsRequest?
)
