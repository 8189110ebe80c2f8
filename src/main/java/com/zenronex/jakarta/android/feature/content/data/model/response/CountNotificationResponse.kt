package com.zenronex.jakarta.android.feature.content.data.model.response

import com.google.gson.annotations.SerializedName

/**
 * The number of unread notifications.
 */
data class CountNotificationResponse(
    @SerializedName("count") val count: Int? = null
)
