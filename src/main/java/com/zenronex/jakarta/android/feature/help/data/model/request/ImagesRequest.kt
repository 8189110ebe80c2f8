/*
 * Gson request part that names one attached image by its file name.
 */
package com.zenronex.jakarta.android.feature.help.data.model.request

import com.google.gson.annotations.SerializedName

data class ImagesRequest(
    @SerializedName("fileName")
    private val fileName: String
)
