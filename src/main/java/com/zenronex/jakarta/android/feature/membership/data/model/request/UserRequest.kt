/*
 * Gson body of user details that RegisterRequest nests under "user"; every field is required and
 * non-null, and age is sent as a string.
 */
package com.zenronex.jakarta.android.feature.membership.data.model.request

import com.google.gson.annotations.SerializedName

data class UserRequest(
    @SerializedName("phone")
    val phone: String,
    @SerializedName("fullName")
    val fullName: String,
    @SerializedName("email")
    val email: String,
    @SerializedName("age")
    val age: String
)
