/*
 * Holds a facility status parsed by Gson, with a name and numeric id that may each be null.
 */
package com.zenronex.jakarta.android.feature.station.data.model.response

import com.google.gson.annotations.SerializedName

data class StatusFacilityStationResponse(
    @SerializedName("name") val name: String? = null,
    @SerializedName("id") val id: Int? = null
)
