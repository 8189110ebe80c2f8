/*
 * Holds one notification's body as Gson reads it from JSON; every field is nullable, so absent
 * keys become null.
 */
package com.zenronex.jakarta.android.feature.content.data.model.response

import com.google.gson.annotations.SerializedName

/**
 * broadcastAt, createdAt and updatedAt stay unparsed strings, so callers must parse them and
 * handle null.
 */
data class NotificationDataResponse (
    @SerializedName("xid") val xid: String?,
    @SerializedName("version") val version: String?,
    @SerializedName("content") val content: ContentNotificationResponse?,
    @SerializedName("broadcastAt") val broadcastAt: String?,
    @SerializedName("status") val status: StatusNotificationResponse?,
    @SerializedName("createdAt") val createdAt: String?,
    @SerializedName("updatedAt") val updatedAt: String?,
    @SerializedName("modifiedBy") val modifiedBy: ModifiedByNotificationResponse?
)
