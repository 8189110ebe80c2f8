/*
 * Holds the optional redirect URL and subscription email used as a purchase request's options.
 */
package com.zenronex.jakarta.android.feature.subscription.data.model.requests

import com.google.gson.annotations.SerializedName

data class BuySubscriptionOptionsRequest (
    @SerializedName("redirectUrl") val redirectUrl: String?,
    @SerializedName("subscriptionEmail") val subscriptionEmail: String?
)
