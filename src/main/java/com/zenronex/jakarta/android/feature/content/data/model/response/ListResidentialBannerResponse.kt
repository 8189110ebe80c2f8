/*
 * Gson maps the JSON "items" array into banner entries; callers must handle items being null.
 */
package com.zenronex.jakarta.android.feature.content.data.model.response

import com.google.gson.annotations.SerializedName

data class ListResidentialBannerResponse(
    @SerializedName("items") val items: List<ResidentialBannerResponse>? = null
)
