/*
 * Holds the token and expiredAt text Gson reads from same-named JSON keys; either stays null when
 * absent.
 */
package com.zenronex.jakarta.android.feature.membership.data.model.response

import com.google.gson.annotations.SerializedName

data class VerifyOtpItemResponse(
    @SerializedName("token")
    val token: String? = null,
    @SerializedName("expiredAt")
    val expiredAt: String? = null
) {
   override fun toString(): String {
        return "VerifyOtpItemResponse(token=$token, expiredAt=$expiredAt)"
    }
}
