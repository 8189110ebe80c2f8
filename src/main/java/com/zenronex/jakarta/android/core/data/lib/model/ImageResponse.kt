package com.zenronex.jakarta.android.core.data.lib.model

import com.google.gson.annotations.SerializedName
import com.zenronex.jakarta.android.library.model.Image

/**
 * An uploaded image as the API sends it; any field may be missing.
 */
data class ImageResponse(
    @SerializedName("fileName")
    val fileName: String? = null,
    @SerializedName("url")
    val url: String? = null,
    @SerializedName("signature")
    val signature: String? = null
)

/**
 * A null response maps to an empty Image; missing fields become empty strings.
 */
fun ImageResponse?.toDomain() = Image(
    fileName = this?.fileName.orEmpty(),
    url = this?.url.orEmpty(),
    signature = this?.signature.orEmpty()
)
