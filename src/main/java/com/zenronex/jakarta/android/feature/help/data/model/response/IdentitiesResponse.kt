/*
 * Groups identity fields read from JSON: nik, mttCard, a nested ProfileImageResponse, and
 * freezeDate kept as a raw string, all nullable.
 */
package com.zenronex.jakarta.android.feature.help.data.model.response

import com.google.gson.annotations.SerializedName

data class IdentitiesResponse(
    @SerializedName("nik")
    val nik: String?,
    @SerializedName("mttCard")
    val mttCard: String?,
    @SerializedName("profileImage")
    val profileImage: ProfileImageResponse?,
    @SerializedName("freezeDate")
    val freezeDate: String?
)
