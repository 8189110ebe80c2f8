/*
 * Gson maps the JSON "items" array into card entries; a missing key leaves items null.
 */
package com.zenronex.jakarta.android.feature.content.data.model.response

import com.google.gson.annotations.SerializedName

data class ListCardResponse(
    @SerializedName("items")
    val items: List<CardResponse>?
)
