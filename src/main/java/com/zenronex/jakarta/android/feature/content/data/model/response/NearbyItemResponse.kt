package com.zenronex.jakarta.android.feature.content.data.model.response

import com.google.gson.annotations.SerializedName
import com.zenronex.jakarta.android.core.data.lib.model.StatusResponse

/**
 * A place around a station; distance is in metres, as text.
 */
data class NearbyItemResponse(
    @SerializedName("xid") val xid: String? = null,
    @SerializedName("address") val address: String? = null,
    @SerializedName("distance") val distance: String? = null,
    @SerializedName("name") val name: String? = null,
    @SerializedName("category") val category: NearbyCategoryItemResponse? = null,
    @SerializedName("version") val version: String? = null,
    @SerializedName("content") val content: NearbyContentResponse? = null,
    @SerializedName("status") val status: StatusResponse? = null
)
