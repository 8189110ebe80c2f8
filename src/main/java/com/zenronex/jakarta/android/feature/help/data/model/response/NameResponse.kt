package com.zenronex.jakarta.android.feature.help.data.model.response

import com.google.gson.annotations.SerializedName

/**
 * A name in Indonesian (id) and English (en); either may be missing.
 */
data class NameResponse(
    @SerializedName("id")
    val id: String? = null,
    @SerializedName("en")
    val en: String? = null
)
