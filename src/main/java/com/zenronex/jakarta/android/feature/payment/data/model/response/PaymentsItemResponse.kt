/*
 * Pairs the user's account data with a payment method and display notes for one listed entry.
 */
package com.zenronex.jakarta.android.feature.payment.data.model.response

import com.google.gson.annotations.SerializedName

/**
 * All three parts are nullable, so an entry may come without a payment method.
 */
data class PaymentsItemResponse(
    @SerializedName("userAccount")
    val userAccount: UserAccountResponse?,
    @SerializedName("paymentMethod")
    val paymentMethod: PaymentMethodItemResponse?,
    @SerializedName("displayNotes")
    val displayNotes: String?,
)
