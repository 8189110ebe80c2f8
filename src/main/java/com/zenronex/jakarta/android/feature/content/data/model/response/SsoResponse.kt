package com.zenronex.jakarta.android.feature.content.data.model.response

import com.google.gson.annotations.SerializedName

/**
 * The single sign-on link of a partner page and its token.
 */
data class SsoResponse(
    @SerializedName("url") val url: String? = null,
    @SerializedName("token") val token: String? = null
)
