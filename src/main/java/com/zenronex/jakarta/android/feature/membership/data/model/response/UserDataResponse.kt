/*
 * Gson wrapper nesting a user object and a company object; either stays null when its key is
 * absent.
 */
package com.zenronex.jakarta.android.feature.membership.data.model.response

import com.google.gson.annotations.SerializedName

data class UserDataResponse(
    @SerializedName("user") val user: UserResponse? = null,
    @SerializedName("company") val company: CompanyResponse? = null,
)
