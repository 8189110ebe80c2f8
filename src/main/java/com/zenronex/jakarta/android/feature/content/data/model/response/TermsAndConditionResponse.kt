package com.zenronex.jakarta.android.feature.content.data.model.response

import com.google.gson.annotations.SerializedName

/**
 * A terms-and-conditions or privacy text.
 */
data class TermsAndConditionResponse(
    @SerializedName("xid") val xid: String? = null,
    @SerializedName("categoryName") val categoryName: String? = null,
    @SerializedName("description") val description: String? = null,
    @SerializedName("createdAt") val createdAt: String? = null,
    @SerializedName("updatedAt") val updatedAt: String? = null
)
