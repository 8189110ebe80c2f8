/*
 * Carries one FAQ category parsed by Gson from JSON; every property is nullable, so a key missing
 * from the payload comes through as null and callers must check before use.
 */
package com.zenronex.jakarta.android.feature.help.data.model.response

import com.google.gson.annotations.SerializedName
import com.zenronex.jakarta.android.core.data.lib.model.StatusResponse

data class FaqCategoryResponse(
    @SerializedName("xid")
    val xid: String?,
    @SerializedName("name")
    val name: String?,
    @SerializedName("description")
    val description: String?,
    @SerializedName("createdAt")
    val createdAt: String?,
    @SerializedName("updatedAt")
    val updatedAt: String?,
    @SerializedName("status")
    val status: StatusResponse?
)
