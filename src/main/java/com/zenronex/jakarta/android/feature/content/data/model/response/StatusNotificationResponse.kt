package com.zenronex.jakarta.android.feature.content.data.model.response

import com.google.gson.annotations.SerializedName

/**
 * The status of a notification.
 */
data class StatusNotificationResponse(
    @SerializedName("id") val id: Int? = null,
    @SerializedName("name") val name: String? = null
)
