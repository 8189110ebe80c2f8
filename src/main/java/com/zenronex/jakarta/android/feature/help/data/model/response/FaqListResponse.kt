/*
 * Wraps the JSON "items" array of FAQ entries; the list itself is nullable, as is each field
 * inside.
 */
package com.zenronex.jakarta.android.feature.help.data.model.response

import com.google.gson.annotations.SerializedName

data class FaqListResponse(
    @SerializedName("items")
    val items: List<FaqResponse>?
)
