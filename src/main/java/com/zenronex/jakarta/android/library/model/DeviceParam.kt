/*
 * Device registration values; platform and notification channel ids default to 1.
 */
package com.zenronex.jakarta.android.library.model

data class DeviceParam(
    val deviceId: String,
    val devicePlatformId: Int = 1,
    val notificationChannelId: Int = 1,
    val notificationToken: String
)
