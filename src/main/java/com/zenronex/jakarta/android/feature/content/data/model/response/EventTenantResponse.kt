package com.zenronex.jakarta.android.feature.content.data.model.response

import com.google.gson.annotations.SerializedName

/**
 * The tenant that holds an event.
 */
data class EventTenantResponse(
    @SerializedName("createdAt") val createdAt: String? = null,
    @SerializedName("xid") val xid: String? = null,
    @SerializedName("name") val name: String? = null,
    @SerializedName("description") val description: String? = null,
    @SerializedName("logo") val logo: EventLogoResponse? = null,
    @SerializedName("modifiedBy") val modifiedBy: EventModifiedByResponse? = null,
    @SerializedName("category") val category: EventCategoryResponse? = null,
    @SerializedName("version") val version: String? = null,
    @SerializedName("status") val status: EventStatusResponse? = null,
    @SerializedName("updatedAt") val updatedAt: String? = null
)
