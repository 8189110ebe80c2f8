/*
 * Parses one FAQ entry, nesting its question and answer under content alongside status and
 * timestamp strings.
 */
package com.zenronex.jakarta.android.feature.help.data.model.response

import com.google.gson.annotations.SerializedName
import com.zenronex.jakarta.android.core.data.lib.model.StatusResponse

/**
 * The category key is read into StatusResponse, the same type used for status, so both expose that
 * type's fields.
 */
data class FaqResponse(
    @SerializedName("xid")
    val xid: String?,
    @SerializedName("category")
    val category: StatusResponse?,
    @SerializedName("content")
    val content: FaqContentResponse?,
    @SerializedName("status")
    val status: StatusResponse?,
    @SerializedName("createdAt")
    val createdAt: String?,
    @SerializedName("updatedAt")
    val updatedAt: String?
)
