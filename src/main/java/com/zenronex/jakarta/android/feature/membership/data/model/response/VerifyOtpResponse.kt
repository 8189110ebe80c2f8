/*
 * Wraps the JSON "session" object; session stays null when that key is missing.
 */
package com.zenronex.jakarta.android.feature.membership.data.model.response

import com.google.gson.annotations.SerializedName

data class VerifyOtpResponse(
    @SerializedName("session")
    val session: VerifyOtpItemResponse? = null
)
