/*
 * Wraps the JSON items array of subscription transactions in a nullable list.
 */
package com.zenronex.jakarta.android.feature.subscription.data.model.responses

import com.google.gson.annotations.SerializedName

data class SubscriptionListTransactionResponse(
    @SerializedName("items") val items: List<SubscriptionTransactionResponse>?,
)
