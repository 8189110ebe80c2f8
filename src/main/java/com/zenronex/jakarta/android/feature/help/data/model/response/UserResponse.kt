package com.zenronex.jakarta.android.feature.help.data.model.response

import com.google.gson.annotations.SerializedName
import com.zenronex.jakarta.android.core.data.lib.model.ModifiedByResponse
import com.zenronex.jakarta.android.core.data.lib.model.StatusResponse

/**
 * The user who sent a report, as the report reply carries it; any field may be missing.
 */
data class UserResponse(
    @SerializedName("phone")
    val phone: String? = null,
    @SerializedName("updatedAt")
    val updatedAt: String? = null,
    @SerializedName("avatar")
    val avatar: String? = null,
    @SerializedName("id")
    val id: String? = null,
    @SerializedName("xid")
    val xid: String? = null,
    @SerializedName("identities")
    val identities: IdentitiesResponse? = null,
    @SerializedName("fullName")
    val fullName: String? = null,
    @SerializedName("createdAt")
    val createdAt: String? = null,
    @SerializedName("status")
    val status: StatusResponse? = null,
    @SerializedName("modifiedBy")
    val modifiedBy: ModifiedByResponse? = null,
    @SerializedName("email")
    val email: String? = null,
    @SerializedName("version")
    val version: String? = null,
    @SerializedName("age")
    val age: String? = null
)
