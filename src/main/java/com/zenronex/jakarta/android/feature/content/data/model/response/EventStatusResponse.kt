package com.zenronex.jakarta.android.feature.content.data.model.response

import com.google.gson.annotations.SerializedName

/**
 * The status of an event or of its tenant.
 */
data class EventStatusResponse(
    @SerializedName("name") val name: String? = null,
    @SerializedName("id") val id: Int? = null
)
