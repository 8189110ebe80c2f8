/*
 * Gson model of the station a schedule belongs to, with its ids, map coordinates, name, alias and
 * sort value.
 */
package com.zenronex.jakarta.android.feature.schedule.data.model.response

import com.google.gson.annotations.SerializedName
import com.zenronex.jakarta.android.core.data.lib.model.StatusResponse

/**
 * Every field is nullable, because Gson leaves JSON keys that are absent as null.
 */
data class SceheduleStationResponse(
    @SerializedName("status")
    val status: StatusResponse?,
    @SerializedName("xid")
    val xid: String?,
    @SerializedName("pointLong")
    val pointLong: Double?,
    @SerializedName("pointLat")
    val pointLat: Double?,
    @SerializedName("name")
    val name: String?,
    @SerializedName("id")
    val id: Int?,
    @SerializedName("alias")
    val alias: String?,
    @SerializedName("sort")
    val sort: Int?
)
