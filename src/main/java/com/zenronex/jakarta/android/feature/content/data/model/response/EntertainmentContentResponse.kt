package com.zenronex.jakarta.android.feature.content.data.model.response

import com.google.gson.annotations.SerializedName
import com.zenronex.jakarta.android.core.data.lib.model.ImageResponse

/**
 * The body of an entertainment item: its text, link and icon.
 */
data class EntertainmentContentResponse(
    @SerializedName("description") val description: String? = null,
    @SerializedName("url") val url: String? = null,
    @SerializedName("icon") val icon: ImageResponse? = null
)
