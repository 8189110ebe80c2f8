/*
 * Describes a user account for a payment option: its id, status, version, and expiry, creation and
 * update times held as strings.
 */
package com.zenronex.jakarta.android.feature.payment.domain.model.response

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class UserAccount(
    val id: String = "",
    val expiredAt: String = "",
    val createdAt: String = "",
    val updatedAt: String = "",
    val version: String = "",
    val paymentOption: PaymentOption = PaymentOption(),
    val status: PaymentMethodStatus = PaymentMethodStatus()
) : Parcelable
