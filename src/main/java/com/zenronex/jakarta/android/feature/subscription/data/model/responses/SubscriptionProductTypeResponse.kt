/*
 * Gson model of a product type: a numeric id plus a name, each null when its key is absent.
 */
package com.zenronex.jakarta.android.feature.subscription.data.model.responses

import com.google.gson.annotations.SerializedName

data class SubscriptionProductTypeResponse(
    @SerializedName("id")
    val id: Int? = null,
    @SerializedName("name")
    val name: String? = null
)
