/*
 * Wraps a facility-station payload as a metadata object plus a list of FacilityStationItemResponse
 * entries, each left null when its JSON key is absent.
 */
package com.zenronex.jakarta.android.feature.station.data.model.response

import com.google.gson.annotations.SerializedName

data class FacilityStationResponse(
    @SerializedName("metadata")
    val metadata: MetadataFacilityStationResponse? = null,
    @SerializedName("items")
    val items: List<FacilityStationItemResponse>? = null
) {
    override fun toString(): String {
        return "FacilityStationResponse(metadata=$metadata, items=$items)"
    }
}
