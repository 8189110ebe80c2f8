/*
 * Gson model pairing a nested station with its distance. Neither field has a default, yet both are
 * nullable.
 */
package com.zenronex.jakarta.android.feature.station.data.model.response

import com.google.gson.annotations.SerializedName

data class NearbyStationResponse(
    @field:SerializedName("distance")
    val distance: Long?,

    @field:SerializedName("station")
    val station: StationResponse?
) {

    override fun toString(): String {
        return "NearbyStationResponse(distance=$distance, station=$station)"
    }
}
