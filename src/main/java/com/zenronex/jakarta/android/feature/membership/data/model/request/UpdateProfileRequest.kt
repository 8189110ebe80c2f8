/*
 * Gson body carrying full name, a nested avatar object and an integer version, with age sent as a
 * string rather than a number.
 */
package com.zenronex.jakarta.android.feature.membership.data.model.request

import com.google.gson.annotations.SerializedName

data class UpdateProfileRequest(
    @SerializedName("fullName")
    val fullName: String,
    @SerializedName("avatar")
    val avatar: AvatarRequest,
    @SerializedName("version")
    val version: Int,
    @SerializedName("age")
    val age: String
)
