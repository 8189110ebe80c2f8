/*
 * Groups an invoice's line items with the discount tied to its payment method, and both fields are
 * nullable.
 */
package com.zenronex.jakarta.android.feature.subscription.data.model.responses

import com.google.gson.annotations.SerializedName

data class SubscriptionPaymentDetailResponse (
    @SerializedName("items") val items: List<SubscriptionItemDetailResponse>?,
    @SerializedName("discountPaymentMethod") val discountPaymentMethod: SubscriptionDiscountResponse?
)
