/*
 * Holds an icon entry as Gson reads it: fileName, signature and url strings, each null when its
 * key is missing from the JSON.
 */
package com.zenronex.jakarta.android.feature.station.data.model.response

import com.google.gson.annotations.SerializedName

data class IconFacilityStationResponse(
    @SerializedName("fileName")
    val fileName: String? = null,
    @SerializedName("signature")
    val signature: String? = null,
    @SerializedName("url")
    val url: String? = null
) {
    override fun toString(): String {
        return "IconFacilityStationResponse(fileName=$fileName, signature=$signature, url=$url)"
    }
}
