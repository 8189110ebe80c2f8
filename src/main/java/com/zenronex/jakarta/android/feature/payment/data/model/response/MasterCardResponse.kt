/*
 * Holds a redirect URL and a token string from the JSON reply; either can be null.
 */
package com.zenronex.jakarta.android.feature.payment.data.model.response

import com.google.gson.annotations.SerializedName

data class MasterCardResponse(
    @SerializedName("redirectUrl")
    val redirectUrl:String?,
    @SerializedName("token")
    val token:String?
)
