/*
 * Carries an event logo's file name, signature and url as plain strings from the JSON, each null
 * when absent.
 */
package com.zenronex.jakarta.android.feature.content.data.model.response

import com.google.gson.annotations.SerializedName

data class EventLogoResponse(
    @SerializedName("fileName")
    val fileName: String? = null,

    @SerializedName("signature")
    val signature: String? = null,

    @SerializedName("url")
    val url: String? = null
)
