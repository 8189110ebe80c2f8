/*
 * Holds one event record as Gson reads it from JSON, each property bound to the key in its
 * @SerializedName. Timestamps and most scalars stay raw strings, while content, viewType,
 * modifiedBy, tenant and status nest into their own response classes.
 */
package com.zenronex.jakarta.android.feature.content.data.model.response

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a null default, so Kotlin also emits a no-argument constructor, and any key
 * missing from the JSON is left null.
 */
data class EventItemResponse(
    @SerializedName("startedAt")
    val startedAt: String? = null,

    @SerializedName("sort")
    val sort: String? = null,

    @SerializedName("version")
    val version: String? = null,

    @SerializedName("content")
    val content: EventContentResponse? = null,

    @SerializedName("liveEndedAt")
    val liveEndedAt: String? = null,

    @SerializedName("createdAt")
    val createdAt: String? = null,

    @SerializedName("xid")
    val xid: String? = null,

    @SerializedName("endedAt")
    val endedAt: String? = null,

    @SerializedName("viewType")
    val viewType: EventViewTypeResponse? = null,

    @SerializedName("name")
    val name: String? = null,

    @SerializedName("modifiedBy")
    val modifiedBy: EventModifiedByResponse? = null,

    @SerializedName("tenant")
    val tenant: EventTenantResponse? = null,

    @SerializedName("liveStartedAt")
    val liveStartedAt: String? = null,

    @SerializedName("status")
    val status: EventStatusResponse? = null,

    @SerializedName("updatedAt")
    val updatedAt: String? = null
)
