/*
 * Maps an event image from JSON as file name, signature and url strings, each defaulting to null.
 */
package com.zenronex.jakarta.android.feature.content.data.model.response

import com.google.gson.annotations.SerializedName

data class EventImageResponse(
    @SerializedName("fileName")
    val fileName: String? = null,
    @SerializedName("signature")
    val signature: String? = null,
    @SerializedName("url")
    val url: String? = null
)
