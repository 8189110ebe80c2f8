/*
 * Maps one entertainment entry from JSON through Gson, nesting partner and content objects and
 * reusing StatusResponse for both the type and the display group.
 */
package com.zenronex.jakarta.android.feature.content.data.model.response

import com.google.gson.annotations.SerializedName
import com.zenronex.jakarta.android.core.data.lib.model.StatusResponse

/**
 * All properties are nullable, and sort and both timestamps stay raw strings that callers must
 * parse themselves.
 */
data class EntertainmentResponse(
    @SerializedName("xid")
    val xid: String?,

    @SerializedName("version")
    val version: String?,

    @SerializedName("partner")
    val partner: EntertainmentPartnerResponse?,

    @SerializedName("entertainmentType")
    val entertainmentType: StatusResponse?,

    @SerializedName("title")
    val title: String?,

    @SerializedName("content")
    val content: EntertainmentContentResponse?,

    @SerializedName("displayGroup")
    val displayGroup: StatusResponse?,

    @SerializedName("sort")
    val sort: String?,

    @SerializedName("createdAt")
    val createdAt: String?,

    @SerializedName("updatedAt")
    val updatedAt: String?
)
