/*
 * Holds one station facility entry that Gson fills from JSON, binding each property by
 * @SerializedName to the same-named key. Every property is nullable with a null default, so a
 * missing key leaves it null, and nested objects come from their own response classes.
 */
package com.zenronex.jakarta.android.feature.station.data.model.response

import com.google.gson.annotations.SerializedName

data class FacilityStationItemResponse(
    @SerializedName("createdAt")
    val createdAt: String? = null,
    @SerializedName("xid")
    val xid: String? = null,
    @SerializedName("station")
    val station: StationResponse? = null,
    @SerializedName("name")
    val name: String? = null,
    @SerializedName("description")
    val description: String? = null,
    @SerializedName("modifiedBy")
    val modifiedBy: ModifiedByFacilityStationResponse? = null,
    @SerializedName("version")
    val version: String? = null,
    @SerializedName("facility")
    val facility: FacilityStationDetailResponse? = null,
    @SerializedName("status")
    val status: StatusFacilityStationResponse? = null,
    @SerializedName("updatedAt")
    val updatedAt: String? = null
) {
    /**
     * Prints all ten properties in declaration order, with nested objects printed through their
     * own toString.
     */
    override fun toString(): String {
        return "FacilityStationItemResponse(createdAt=$createdAt, xid=$xid, station=$station, name=$name, description=$description, modifiedBy=$modifiedBy, version=$version, facility=$facility, status=$status, updatedAt=$updatedAt)"
    }
}
