/*
 * Gson reads the items array into StationResponse objects, and a missing items key leaves the list
 * null rather than empty.
 */
package com.zenronex.jakarta.android.feature.station.data.model.response

import com.google.gson.annotations.SerializedName

data class ListStationResponse(
    @SerializedName("items")
    val items: List<StationResponse>? = null
) {
    override fun toString(): String {
        return "ListStationResponse(items=$items)"
    }
}
