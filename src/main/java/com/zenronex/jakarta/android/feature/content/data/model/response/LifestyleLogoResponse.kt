/*
 * Holds a lifestyle logo's file name, URL and signature as Gson parses them from JSON, with each
 * field nullable.
 */
package com.zenronex.jakarta.android.feature.content.data.model.response

import com.google.gson.annotations.SerializedName

data class LifestyleLogoResponse(
    @SerializedName("fileName")
    val fileName: String? = null,

    @SerializedName("url")
    val url: String? = null,

    @SerializedName("signature")
    val signature: String? = null
)
