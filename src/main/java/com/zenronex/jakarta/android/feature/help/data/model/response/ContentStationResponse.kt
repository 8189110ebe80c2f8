/*
 * Gson model of station content: address, description and banner as strings, and map images
 * reusing IconResponse; every field may be null.
 */
package com.zenronex.jakarta.android.feature.help.data.model.response

import com.google.gson.annotations.SerializedName

data class ContentStationResponse(
    @SerializedName("address")
    val address: String? = null,

    @SerializedName("mapImages")
    val mapImages: List<IconResponse>? = null,

    @SerializedName("description")
    val description: String? = null,

    @SerializedName("banner")
    val banner: String? = null
)
