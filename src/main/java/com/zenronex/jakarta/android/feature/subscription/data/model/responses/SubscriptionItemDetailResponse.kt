/*
 * Holds one line of a subscription payment breakdown, decoded by Gson from the JSON key named on
 * each property.
 */
package com.zenronex.jakarta.android.feature.subscription.data.model.responses

import com.google.gson.annotations.SerializedName

data class SubscriptionItemDetailResponse (
    @SerializedName("id") val id: String?,
    @SerializedName("description") val description: String?,
    @SerializedName("unitPrice") val unitPrice: Double?,
    @SerializedName("qty") val qty: Int?,
    @SerializedName("subTotal") val subTotal: Double?
)
