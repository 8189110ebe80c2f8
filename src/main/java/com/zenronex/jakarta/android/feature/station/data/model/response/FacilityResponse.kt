/*
 * Maps a facility's JSON to Kotlin through Gson's @SerializedName keys, parsing the nested name,
 * icon and modifiedBy objects into their own types and status into the shared core StatusResponse.
 */
package com.zenronex.jakarta.android.feature.station.data.model.response

import com.google.gson.annotations.SerializedName
import com.zenronex.jakarta.android.core.data.lib.model.StatusResponse

/**
 * Every property is nullable, so any key absent from the payload leaves that property null.
 */
data class FacilityResponse(
    @SerializedName("xid")
    val xid: String? = null,
    @SerializedName("version")
    val version: String? = null,
    @SerializedName("createdAt")
    val createdAt: String? = null,
    @SerializedName("updatedAt")
    val updatedAt: String? = null,
    @SerializedName("name")
    val name: NameFacilityStationResponse? = null,
    @SerializedName("icon")
    val icon: IconFacilityStationResponse? = null,
    @SerializedName("status")
    val status: StatusResponse? = null,
    @SerializedName("modifiedBy")
    val modifiedBy: ModifiedByFacilityStationResponse? = null,
)
