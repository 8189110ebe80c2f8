/*
 * Describes who modified an event by role, full name and id, each null when the JSON omits it.
 */
package com.zenronex.jakarta.android.feature.content.data.model.response

import com.google.gson.annotations.SerializedName

data class EventModifiedByResponse(
    @SerializedName("role")
    val role: String? = null,

    @SerializedName("fullName")
    val fullName: String? = null,

    @SerializedName("id")
    val id: String? = null
)
