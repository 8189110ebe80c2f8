/*
 * Wraps a redirectUrl key whose value is an object, not a string, parsed into
 * ISakuRedirectResponse.
 */
package com.zenronex.jakarta.android.feature.payment.data.model.response

import com.google.gson.annotations.SerializedName

data class ISakuResponse(
    @SerializedName("redirectUrl")
    val redirectUrl: ISakuRedirectResponse?
)
