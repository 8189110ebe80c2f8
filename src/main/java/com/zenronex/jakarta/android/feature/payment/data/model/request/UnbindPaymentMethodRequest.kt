/*
 * Request body that carries only a redirect URL, which here is non-null, unlike in the bind
 * request.
 */
package com.zenronex.jakarta.android.feature.payment.data.model.request

import com.google.gson.annotations.SerializedName

data class UnbindPaymentMethodRequest(
    @SerializedName("redirectUrl")
    val redirectUrl: String
)
