/*
 * Parses an amount, its currency and a nested payment method; every field defaults to null, so it
 * can be built without arguments.
 */
package com.zenronex.jakarta.android.feature.payment.data.model.response

import com.google.gson.annotations.SerializedName

data class PaymentBalanceResponse(
    @SerializedName("value")
    val value: Double?= null,
    @SerializedName("currency")
    val currency: String?= null,
    @SerializedName("paymentMethod")
    val paymentMethod: PaymentMethodItemResponse ?= null
)
