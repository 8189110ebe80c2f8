/*
 * Gson request body carrying a single file name under fileName.
 */
package com.zenronex.jakarta.android.feature.membership.data.model.request

import com.google.gson.annotations.SerializedName

data class AvatarRequest(
    @SerializedName("fileName")
    val fileName: String
)
