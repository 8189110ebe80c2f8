/*
 * Parcelable invoice bundling the purchased Subscription, two Stations, a
 * SubscriptionPaymentDetail, a Status and a PaymentOption; each nested type must itself be
 * supported by Parcelize.
 */
package com.zenronex.jakarta.android.feature.subscription.domain.models

import android.os.Parcelable
import com.zenronex.jakarta.android.feature.payment.domain.model.response.PaymentOption
import com.zenronex.jakarta.android.feature.station.domain.model.Station
import com.zenronex.jakarta.android.library.model.Status
import kotlinx.parcelize.Parcelize

/**
 * paymentMethodName and paymentMethodId are var, so they can change after construction, and since
 * the data class equals and hashCode use them, comparisons change too.
 */
@Parcelize
data class SubscriptionInvoice(
        val id: String,
        val invoiceNumber: String,
        val qty: String,
        val product: Subscription,
        val originStation: Station,
        val destinationStation: Station,
        val amount: Double,
        val paymentDetails: SubscriptionPaymentDetail,
        val status: Status,
        var paymentMethodName: String,
        val paymentMethodLogo: String,
        var paymentMethodId: Int,
        val paymentRefId: String,
        val expiredAt: Long,
        val createdAt: String,
        val updatedAt: String,
        val options: PaymentOption
): Parcelable
