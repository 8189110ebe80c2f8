/*
 * Pairs a user account with a payment method and display notes; every field has a default.
 */
package com.zenronex.jakarta.android.feature.payment.domain.model.response

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class PaymentItem(
    val userAccount: UserAccount = UserAccount(),
    val paymentMethod: PaymentMethod = PaymentMethod(),
    val displayNotes: String = ""
) : Parcelable
