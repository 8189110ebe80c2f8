/*
 * Maps an event's content block from JSON: an optional nested image plus description, location and
 * url strings, each defaulting to null.
 */
package com.zenronex.jakarta.android.feature.content.data.model.response

import com.google.gson.annotations.SerializedName

data class EventContentResponse(
    @SerializedName("image")
    val image: EventImageResponse? = null,
    @SerializedName("description")
    val description: String? = null,
    @SerializedName("location")
    val location: String? = null,
    @SerializedName("url")
    val url: String? = null
)
