package com.zenronex.jakarta.android.feature.content.data.model.response

import com.google.gson.annotations.SerializedName
import com.zenronex.jakarta.android.core.data.lib.model.StatusResponse
import com.zenronex.jakarta.android.core.data.lib.model.ModifiedByResponse
import com.zenronex.jakarta.android.feature.station.data.model.response.StationResponse

/**
 * A kiosk: its number, its tenant and its station.
 */
data class TenantItemResponse(
    @SerializedName("createdAt") val createdAt: String? = null,
    @SerializedName("updatedAt") val updatedAt: String? = null,
    @SerializedName("kioskNumber") val kioskNumber: String? = null,
    @SerializedName("modifiedBy") val modifiedBy: ModifiedByResponse? = null,
    @SerializedName("tenant") val tenant: TenantDetailResponse? = null,
    @SerializedName("xid") val xid: String? = null,
    @SerializedName("station") val station: StationResponse? = null,
    @SerializedName("version") val version: String? = null,
    @SerializedName("description") val description: String? = null,
    @SerializedName("status") val status: StatusResponse? = null
)
