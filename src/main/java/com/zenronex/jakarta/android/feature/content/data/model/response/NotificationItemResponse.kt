/*
 * Pairs a nested notification body with the entry's own id, read flag and timestamps.
 */
package com.zenronex.jakarta.android.feature.content.data.model.response

import com.google.gson.annotations.SerializedName

/**
 * A missing hasRead key yields null, not false.
 */
data class NotificationItemResponse (
    @SerializedName("id") val id: Int?,
    @SerializedName("notification") val notification: NotificationDataResponse?,
    @SerializedName("hasRead") val hasRead: Boolean?,
    @SerializedName("createdAt") val createdAt: String?,
    @SerializedName("updatedAt") val updatedAt: String?,
    @SerializedName("modifiedBy") val modifiedBy: ModifiedByNotificationResponse?
)
