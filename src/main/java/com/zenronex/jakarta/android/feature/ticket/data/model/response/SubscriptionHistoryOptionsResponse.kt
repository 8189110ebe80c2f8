/*
 * Carries a redirect URL and subscription email from JSON, and Gson leaves absent keys null.
 */
package com.zenronex.jakarta.android.feature.ticket.data.model.response

import com.google.gson.annotations.SerializedName

data class SubscriptionHistoryOptionsResponse(
    @SerializedName("redirectUrl")
    val redirectUrl: String?,
    @SerializedName("subscriptionEmail")
    val subscriptionEmail: String?
)
