/*
 * Gson maps the JSON "items" array into entertainment entries; callers must handle items being
 * null.
 */
package com.zenronex.jakarta.android.feature.content.data.model.response

import com.google.gson.annotations.SerializedName

data class ListEntertainmentResponse(
    @SerializedName("items")
    val items: List<EntertainmentResponse>?
)
