/*
 * Gson maps the id, fullName and role keys from JSON; any key missing from the payload stays null.
 */
package com.zenronex.jakarta.android.feature.content.data.model.response

import com.google.gson.annotations.SerializedName

data class ModifiedByNotificationResponse(
    @SerializedName("id") val id: String?,
    @SerializedName("fullName") val fullName: String?,
    @SerializedName("role") val role: String?
)
