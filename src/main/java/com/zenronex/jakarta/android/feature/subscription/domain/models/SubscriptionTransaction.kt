/*
 * Parcelable record of one subscription purchase. It links the invoice, the origin and destination
 * stations, the payment detail and the status with stock and used counters and three timestamps,
 * so it can move between Android components as one value.
 */
package com.zenronex.jakarta.android.feature.subscription.domain.models

import android.os.Parcelable
import com.zenronex.jakarta.android.feature.station.domain.model.Station
import com.zenronex.jakarta.android.library.model.Status
import kotlinx.parcelize.Parcelize

@Parcelize
data class SubscriptionTransaction(
    val id: String,
    val invoice: SubscriptionInvoice,
    val originStation: Station,
    val destinationStation: Station,
    val paymentDetails: SubscriptionPaymentDetail,
    val status: Status,
    val stock: Int,
    val used: Int,
    val expiredAt: Long,
    val createdAt: Long,
    val updatedAt: Long,
) : Parcelable
