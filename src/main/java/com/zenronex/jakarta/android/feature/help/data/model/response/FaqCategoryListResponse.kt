/*
 * Gson model wrapping a nullable list of FAQ categories under the items key.
 */
package com.zenronex.jakarta.android.feature.help.data.model.response

import com.google.gson.annotations.SerializedName

data class FaqCategoryListResponse(
    @SerializedName("items")
    val items: List<FaqCategoryResponse>? = null
)
