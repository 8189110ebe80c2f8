package com.zenronex.jakarta.android.feature.help.data.model.response

import com.google.gson.annotations.SerializedName
import com.zenronex.jakarta.android.core.data.lib.model.StatusResponse

/**
 * The station a report is about, with its content, as the report reply carries it.
 */
data class StationResponse(
    @SerializedName("xid")
    val xid: String? = null,
    @SerializedName("name")
    val name: String? = null,
    @SerializedName("code")
    val code: String? = null,
    @SerializedName("content")
    val content: ContentStationResponse? = null,
    @SerializedName("alias")
    val alias: String? = null,
    @SerializedName("sort")
    val sort: Int? = null,
    @SerializedName("pointLong")
    val pointLong: Double? = null,
    @SerializedName("status")
    val status: StatusResponse? = null,
    @SerializedName("version")
    val version: String? = null,
    @SerializedName("pointLat")
    val pointLat: Double? = null,
    @SerializedName("id")
    val id: Int? = null
)
