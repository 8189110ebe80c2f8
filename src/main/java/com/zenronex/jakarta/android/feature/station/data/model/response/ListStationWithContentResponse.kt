/*
 * Gson reads the items array into StationWithContentResponse objects, and a missing items key
 * leaves the list null rather than empty.
 */
package com.zenronex.jakarta.android.feature.station.data.model.response

import com.google.gson.annotations.SerializedName

data class ListStationWithContentResponse(
    @SerializedName("items")
    val items: List<StationWithContentResponse>? = null
) {
    override fun toString(): String {
        return "ListStationWithContentResponse(items=$items)"
    }
}
