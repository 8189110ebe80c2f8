package com.zenronex.jakarta.android.feature.content.data.model.response

import com.google.gson.annotations.SerializedName
import com.zenronex.jakarta.android.core.data.lib.model.ImageResponse
import com.zenronex.jakarta.android.core.data.lib.model.StatusResponse

/**
 * A news or movie partner; entertainmentType.id is 1 for news, 2 for movies.
 */
data class EntertainmentPartnerResponse(
    @SerializedName("xid") val xid: String? = null,
    @SerializedName("version") val version: String? = null,
    @SerializedName("entertainmentType") val entertainmentType: StatusResponse? = null,
    @SerializedName("name") val name: String? = null,
    @SerializedName("createdAt") val createdAt: String? = null,
    @SerializedName("updatedAt") val updatedAt: String? = null,
    @SerializedName("logo") val logo: ImageResponse? = null
)
