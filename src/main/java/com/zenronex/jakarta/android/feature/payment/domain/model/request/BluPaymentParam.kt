/*
 * Carries the parameters of a Blu payment request as one Parcelable value.
 */
package com.zenronex.jakarta.android.feature.payment.domain.model.request

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Amount and fee are strings, not numbers, and every field defaults to empty, so a no-arg instance
 * is valid.
 */
@Parcelize
data class BluPaymentParam(
    val partnerReference: String = "",
    val amount: String = "",
    val customerAdminFee: String = "",
    val paymentBillDescription: String = "",
    val deviceId: String = "",
    val vaNumber: String = "",
    val ticketInvoiceId: String = ""
) : Parcelable
