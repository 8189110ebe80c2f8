/*
 * Maps an event category from JSON through Gson, nesting modifiedBy and status objects alongside
 * plain name, description, version and timestamp strings.
 */
package com.zenronex.jakarta.android.feature.content.data.model.response

import com.google.gson.annotations.SerializedName

/**
 * Every parameter defaults to null, so a category can be built with no arguments at all.
 */
data class EventCategoryResponse(
    @SerializedName("createdAt")
    val createdAt: String? = null,
    @SerializedName("xid")
    val xid: String? = null,
    @SerializedName("name")
    val name: String? = null,
    @SerializedName("description")
    val description: String? = null,
    @SerializedName("modifiedBy")
    val modifiedBy: EventModifiedByResponse? = null,
    @SerializedName("version")
    val version: String? = null,
    @SerializedName("status")
    val status: EventStatusResponse? = null,
    @SerializedName("updatedAt")
    val updatedAt: String? = null
)
