package com.zenronex.jakarta.android.feature.content.data.model.response

import com.google.gson.annotations.SerializedName

/**
 * A text in Indonesian (id) and English (en).
 */
data class LanguageResponse(
    @SerializedName("id") val id: String? = null,
    @SerializedName("en") val en: String? = null
)
