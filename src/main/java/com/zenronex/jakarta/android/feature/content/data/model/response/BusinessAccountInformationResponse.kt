package com.zenronex.jakarta.android.feature.content.data.model.response

import com.google.gson.annotations.SerializedName
import com.zenronex.jakarta.android.core.data.lib.model.ImageResponse

/**
 * The business account information page (b2b/information), in both languages.
 */
data class BusinessAccountInformationResponse(
    @SerializedName("banner") val banner: ImageResponse? = null,
    @SerializedName("title") val title: LanguageResponse? = null,
    @SerializedName("content") val content: LanguageResponse? = null
)
