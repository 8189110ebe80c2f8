/*
 * Describes an icon file by url, fileName and signature, as nested under icon in a facility report
 * item.
 */
package com.zenronex.jakarta.android.feature.help.data.model.response

import com.google.gson.annotations.SerializedName

data class IconResponse(
    @SerializedName("url")
    val url: String?,
    @SerializedName("fileName")
    val fileName: String?,
    @SerializedName("signature")
    val signature: String?
)
