/*
 * Holds the server's upload-URL answer as parsed by Gson; every field is nullable, so callers must
 * cope with a missing URL or file name.
 */
package com.zenronex.jakarta.android.feature.asset.data.model.response

import com.google.gson.annotations.SerializedName

data class UploadUrlResponse(
    @SerializedName(value = "httpMethod")
    val httpMethod: String?,

    @SerializedName(value = "url")
    val url: String?,

    @SerializedName(value = "fileName")
    val fileName: String?,
)
