/*
 * Gson reads the items array into FacilityResponse objects, and a missing items key leaves the
 * list null, not empty.
 */
package com.zenronex.jakarta.android.feature.station.data.model.response

import com.google.gson.annotations.SerializedName

data class ListFacilityResponse(
    @SerializedName("items")
    val items: List<FacilityResponse>? = null
) {
    override fun toString(): String {
        return "ListFacilityResponse(items=$items)"
    }
}
