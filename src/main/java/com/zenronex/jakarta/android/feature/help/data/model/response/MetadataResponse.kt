/*
 * Carries paging details count, skip, sortBy and limit; Gson reads them as strings, so they need
 * parsing before any arithmetic.
 */
package com.zenronex.jakarta.android.feature.help.data.model.response

import com.google.gson.annotations.SerializedName

data class MetadataResponse(
    @SerializedName("count")
    val count: String?,
    @SerializedName("skip")
    val skip: String?,
    @SerializedName("sortBy")
    val sortBy: String?,
    @SerializedName("limit")
    val limit: String?
)
