/*
 * Carries paging details for an event list; count, limit and skip arrive as strings, so they must
 * be parsed before any arithmetic.
 */
package com.zenronex.jakarta.android.feature.content.data.model.response

import com.google.gson.annotations.SerializedName

data class EventMetadataResponse(
    @SerializedName("count")
    val count: String? = null,

    @SerializedName("limit")
    val limit: String? = null,

    @SerializedName("skip")
    val skip: String? = null,

    @SerializedName("sortBy")
    val sortBy: String? = null
)
