/*
 * Gson model for image JSON: url, fileName and signature, each nullable and null when absent.
 */
package com.zenronex.jakarta.android.feature.help.data.model.response

import com.google.gson.annotations.SerializedName

data class ImagesResponse(
    @SerializedName("url")
    var url: String? = null,

    @SerializedName("fileName")
    var fileName: String? = null,

    @SerializedName("signature")
    var signature: String? = null,

    )
