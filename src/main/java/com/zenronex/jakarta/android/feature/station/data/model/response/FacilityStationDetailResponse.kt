/*
 * Carries the same facility fields as FacilityResponse, mapped by Gson through @SerializedName,
 * but reads status into the station-specific StatusFacilityStationResponse instead of the core
 * StatusResponse.
 */
package com.zenronex.jakarta.android.feature.station.data.model.response

import com.google.gson.annotations.SerializedName

/**
 * Every property defaults to null, so callers must handle any missing value.
 */
data class FacilityStationDetailResponse(
    @SerializedName("createdAt")
    val createdAt: String? = null,
    @SerializedName("xid")
    val xid: String? = null,
    @SerializedName("name")
    val name: NameFacilityStationResponse? = null,
    @SerializedName("icon")
    val icon: IconFacilityStationResponse? = null,
    @SerializedName("modifiedBy")
    val modifiedBy: ModifiedByFacilityStationResponse? = null,
    @SerializedName("version")
    val version: String? = null,
    @SerializedName("status")
    val status: StatusFacilityStationResponse? = null,
    @SerializedName("updatedAt")
    val updatedAt: String? = null,
)
