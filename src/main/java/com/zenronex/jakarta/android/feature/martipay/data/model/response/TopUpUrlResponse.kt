/*
 * Carries the top-up URL read from the JSON field topupUrl, or null when absent.
 */
package com.zenronex.jakarta.android.feature.martipay.data.model.response

import com.google.gson.annotations.SerializedName

data class TopUpUrlResponse(
    @SerializedName("topupUrl")
    val topupUrl: String?,
)
