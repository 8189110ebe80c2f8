/*
 * Gson model for a paged category report reply: the items list plus its metadata, both nullable.
 */
package com.zenronex.jakarta.android.feature.help.data.model.response

import com.google.gson.annotations.SerializedName

data class CategoryReportResponse(
    @SerializedName("items")
    val items: List<ItemsCategoryReportResponse>? = null,

    @SerializedName("metadata")
    val metadata: MetadataResponse? = null
)
