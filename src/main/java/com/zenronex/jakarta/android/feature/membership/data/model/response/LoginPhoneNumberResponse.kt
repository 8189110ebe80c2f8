/*
 * Carries the phone string that Gson reads from a "phone" field, defaulting to null.
 */
package com.zenronex.jakarta.android.feature.membership.data.model.response

import com.google.gson.annotations.SerializedName

data class LoginPhoneNumberResponse(
    @SerializedName("phone")
    val phone: String? = null
)
