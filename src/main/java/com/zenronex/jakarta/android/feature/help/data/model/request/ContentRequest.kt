/*
 * Gson request part that pairs a report's description text with its attached images.
 */
package com.zenronex.jakarta.android.feature.help.data.model.request

import com.google.gson.annotations.SerializedName

data class ContentRequest(
    @SerializedName("description")
    private val description: String,
    @SerializedName("images")
    private val images: ArrayList<ImagesRequest>,
)
