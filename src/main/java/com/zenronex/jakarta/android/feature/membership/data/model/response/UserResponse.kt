/*
 * Gson-mapped user record whose JSON keys match the property names, nesting ImageResponse for
 * avatar and StatusResponse for status.
 */
package com.zenronex.jakarta.android.feature.membership.data.model.response

import com.google.gson.annotations.SerializedName
import com.zenronex.jakarta.android.core.data.lib.model.ImageResponse
import com.zenronex.jakarta.android.core.data.lib.model.StatusResponse

/**
 * All fourteen properties default to null, so Kotlin also generates a no-argument constructor and
 * any absent key stays null. age, createdAt and updatedAt stay raw strings, unparsed here. The two
 * Boolean flags are nullable too, so null (key missing) must be told apart from false.
 */
data class UserResponse(
    @SerializedName("id") val id: String? = null,
    @SerializedName("xid") val xid: String? = null,
    @SerializedName("fullName") val fullName: String? = null,
    @SerializedName("phone") val phone: String? = null,
    @SerializedName("email") val email: String? = null,
    @SerializedName("subscriptionEmail") val subscriptionEmail: String? = null,
    @SerializedName("age") val age: String? = null,
    @SerializedName("avatar") val avatar: ImageResponse? = null,
    @SerializedName("status") val status: StatusResponse? = null,
    @SerializedName("createdAt") val createdAt: String? = null,
    @SerializedName("updatedAt") val updatedAt: String? = null,
    @SerializedName("version") val version: Int? = null,
    @SerializedName("hasUserConsented") val hasUserConsented: Boolean? = null,
    @SerializedName("isSubscriptionBusiness") val isSubscriptionBusiness: Boolean? = null,
)
