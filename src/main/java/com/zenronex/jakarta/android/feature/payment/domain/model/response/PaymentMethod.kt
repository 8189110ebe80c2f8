/*
 * Describes a payment method: its transaction type, status, balance, currency and string
 * timestamps.
 */
package com.zenronex.jakarta.android.feature.payment.domain.model.response

import android.os.Parcelable
import com.zenronex.jakarta.android.library.model.Image
import kotlinx.parcelize.Parcelize

/**
 * Every field has a default, so PaymentMethod() builds a placeholder with requireBinding true and
 * balance 0.0.
 */
@Parcelize
data class PaymentMethod(
    val transactionType: TransactionType = TransactionType(),
    val createdAt: String = "",
    val name: String = "",
    val logo: Image = Image(),
    val methodId: Int = 0,
    val version: String = "",
    val status: PaymentMethodStatus = PaymentMethodStatus(),
    val updatedAt: String = "",
    val balance: Double = 0.00,
    val currency: String = "",
    val requireBinding: Boolean = true,
) : Parcelable
