package com.zenronex.jakarta.android.feature.help.data.model.response

import com.google.gson.annotations.SerializedName

/**
 * The file name of a user's profile image.
 */
data class ProfileImageResponse(
    @SerializedName("fileName")
    val fileName: String? = null
)
