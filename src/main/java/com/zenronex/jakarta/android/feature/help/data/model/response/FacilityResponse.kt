/*
 * Gson model of one facility with its icon, audit fields and status; all properties are nullable
 * with null defaults.
 */
package com.zenronex.jakarta.android.feature.help.data.model.response

import com.google.gson.annotations.SerializedName
import com.zenronex.jakarta.android.core.data.lib.model.ModifiedByResponse
import com.zenronex.jakarta.android.core.data.lib.model.StatusResponse

/**
 * Unlike CategoryResponse, name is a NameResponse object rather than a plain string, so read it
 * through that type.
 */
data class FacilityResponse(
    @SerializedName("name")
    val name: NameResponse? = null,

    @SerializedName("icon")
    val icon: IconResponse? = null,

    @SerializedName("updatedAt")
    val updatedAt: String? = null,

    @SerializedName("xid")
    val xid: String? = null,

    @SerializedName("createdAt")
    val createdAt: String? = null,

    @SerializedName("modifiedBy")
    val modifiedBy: ModifiedByResponse? = null,

    @SerializedName("version")
    val version: String? = null,

    @SerializedName("status")
    val status: StatusResponse? = null
)
