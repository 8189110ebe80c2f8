/*
 * Pairs one product with its add-on list; either stays null when its JSON key is absent.
 */
package com.zenronex.jakarta.android.feature.subscription.data.model.responses

import com.google.gson.annotations.SerializedName

data class SubscriptionResponse(
    @SerializedName("product")
    val product: SubscriptionProductResponse? = null,
    @SerializedName("addOns")
    val addOns: List<SubscriptionAddOnsResponse>? = null
)
