/*
 * Gson model for a paged facility report reply: the items list plus its metadata, both nullable.
 */
package com.zenronex.jakarta.android.feature.help.data.model.response

import com.google.gson.annotations.SerializedName

data class FacilityReportResponse(
    @SerializedName("items")
    val items: List<ItemsFacilityReportResponse>? = null,

    @SerializedName("metadata")
    val metadata: MetadataResponse? = null
)
