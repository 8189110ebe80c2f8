package com.zenronex.jakarta.android.feature.content.data.model.response

import com.google.gson.annotations.SerializedName
import com.zenronex.jakarta.android.core.data.lib.model.ImageResponse

/**
 * What a notification says, its link and icon.
 */
data class ContentNotificationResponse(
    @SerializedName("title") val title: String? = null,
    @SerializedName("description") val description: String? = null,
    @SerializedName("url") val url: String? = null,
    @SerializedName("icon") val icon: ImageResponse? = null
)
