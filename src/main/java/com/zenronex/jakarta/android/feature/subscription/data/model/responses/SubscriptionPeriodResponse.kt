/*
 * Maps a subscription period's integer id and name from JSON, and either may be null.
 */
package com.zenronex.jakarta.android.feature.subscription.data.model.responses

import com.google.gson.annotations.SerializedName

data class SubscriptionPeriodResponse (
    @SerializedName("id") val id: Int?,
    @SerializedName("name") val name: String?
)
