/*
 * Gson maps the JSON "items" array into lifestyle entries; callers must handle items being null.
 */
package com.zenronex.jakarta.android.feature.content.data.model.response

import com.google.gson.annotations.SerializedName

data class ListLifestyleResponse(
    @SerializedName("items") val items: List<LifestyleResponse>? = null
)
