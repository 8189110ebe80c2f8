/*
 * Holds one station as Gson parses it from JSON, with its map coordinates, status and nested
 * content. Each field is filled from the key named in its annotation.
 */
package com.zenronex.jakarta.android.feature.station.data.model.response

import com.google.gson.annotations.SerializedName
import com.zenronex.jakarta.android.core.data.lib.model.StatusResponse

/**
 * Every field is nullable and defaults to null, so any key missing from the JSON leaves its field
 * null.
 */
data class StationWithContentResponse(

    @SerializedName("id") val id: Int? = null,
    @SerializedName("xid") val xid: String? = null,
    @SerializedName("name") val name: String? = null,
    @SerializedName("alias") val alias: String? = null,
    @SerializedName("sort") val sort: Int? = null,
    @SerializedName("pointLat") val pointLat: Double? = null,
    @SerializedName("pointLong") val pointLong: Double? = null,
    @SerializedName("status") val status: StatusResponse? = null,
    @SerializedName("code") val code: String? = null,
    @SerializedName("content") val content: ContentStationResponse? = null

)
