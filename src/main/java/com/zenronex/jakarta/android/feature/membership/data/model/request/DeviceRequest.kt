/*
 * Gson request body describing a device: string id and token, plus integer platform and
 * notification channel identifiers.
 */
package com.zenronex.jakarta.android.feature.membership.data.model.request

import com.google.gson.annotations.SerializedName

data class DeviceRequest(
    @SerializedName("deviceId")
    val deviceId: String,
    @SerializedName("devicePlatformId")
    val devicePlatformId: Int,
    @SerializedName("notificationChannelId")
    val notificationChannelId: Int,
    @SerializedName("notificationToken")
    val notificationToken: String
)
