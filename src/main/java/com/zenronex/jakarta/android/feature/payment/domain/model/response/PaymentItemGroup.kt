/*
 * Groups payment items under one transaction type; the item list and isExpanded can change after
 * creation, but the type cannot.
 */
package com.zenronex.jakarta.android.feature.payment.domain.model.response

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class PaymentItemGroup(
    val paymentItems: MutableList<PaymentItem>,
    val type: TransactionType,
    var isExpanded: Boolean
) : Parcelable
