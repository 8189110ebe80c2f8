/*
 * Gson model for avatar JSON with fileName, url and signature, each a nullable read-only value
 * defaulting to null.
 */
package com.zenronex.jakarta.android.feature.membership.data.model.response

import com.google.gson.annotations.SerializedName

data class AvatarResponse(
    @SerializedName("fileName")
    val fileName: String? = null,
    @SerializedName("url")
    val url: String? = null,
    @SerializedName("signature")
    val signature: String? = null
)
