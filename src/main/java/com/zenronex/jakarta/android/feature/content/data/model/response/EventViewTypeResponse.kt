package com.zenronex.jakarta.android.feature.content.data.model.response

import com.google.gson.annotations.SerializedName

/**
 * How an event opens.
 */
data class EventViewTypeResponse(
    @SerializedName("name") val name: String? = null,
    @SerializedName("id") val id: Int? = null
)
