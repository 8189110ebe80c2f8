/*
 * Wraps the JSON items array of subscriptions in a nullable list.
 */
package com.zenronex.jakarta.android.feature.subscription.data.model.responses

import com.google.gson.annotations.SerializedName

data class SubscriptionListResponse (
    @SerializedName("items") val items: List<SubscriptionResponse>?
)
