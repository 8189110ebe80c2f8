/*
 * Top-level notification list reply; a missing items key gives null, not an empty list.
 */
package com.zenronex.jakarta.android.feature.content.data.model.response

import com.google.gson.annotations.SerializedName

data class NotificationResponse (
    @SerializedName("metadata") val metadata: MetadataNotificationResponse?,
    @SerializedName("items") val items: List<NotificationItemResponse>?
)
