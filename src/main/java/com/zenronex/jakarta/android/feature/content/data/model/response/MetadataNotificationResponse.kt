/*
 * Gson fills these paging fields from JSON; all are nullable strings, so count, limit and skip
 * need parsing before any arithmetic.
 */
package com.zenronex.jakarta.android.feature.content.data.model.response

import com.google.gson.annotations.SerializedName

data class MetadataNotificationResponse(
    @SerializedName("count") val count: String?,
    @SerializedName("limit") val limit: String?,
    @SerializedName("skip") val skip: String?,
    @SerializedName("sortBy") val sortBy: String?
)
