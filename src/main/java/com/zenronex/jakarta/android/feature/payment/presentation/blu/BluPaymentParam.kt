/*
 * Parcelable holder of a payment's details: reference, amount and admin fee as strings,
 * description, device id, vaNumber, invoice id and BluToken.
 */
package com.zenronex.jakarta.android.feature.payment.presentation.blu

import android.os.Parcelable
import com.zenronex.jakarta.android.feature.payment.domain.model.response.BluToken
import kotlinx.parcelize.Parcelize

@Parcelize
data class BluPaymentParam(
    val partnerReference: String,
    val amount: String,
    val customerAdminFee: String,
    val paymentBillDescription: String,
    val deviceId: String,
    val vaNumber: String,
    val ticketInvoiceId: String,
    val bluToken: BluToken
) : Parcelable
