/*
 * Gson maps the JSON "items" array into user card entries; a missing key leaves items null.
 */
package com.zenronex.jakarta.android.feature.content.data.model.response

import com.google.gson.annotations.SerializedName

data class ListUserCardResponse(
    @SerializedName("items") val items: List<UserCardResponse>?
)
