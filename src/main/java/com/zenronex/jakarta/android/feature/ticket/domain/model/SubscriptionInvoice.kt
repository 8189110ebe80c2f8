/*
 * Gathers one subscription invoice's payment, user, station route, product, status and count
 * fields into an immutable data class. None of its properties has a default, so every field must
 * be supplied when it is built. The generated equals compares all fields, including the nested
 * objects.
 */
package com.zenronex.jakarta.android.feature.ticket.domain.model

import com.zenronex.jakarta.android.feature.membership.domain.model.response.User
import com.zenronex.jakarta.android.feature.payment.domain.model.response.PaymentMethod
import com.zenronex.jakarta.android.feature.station.domain.model.Station
import com.zenronex.jakarta.android.feature.subscription.domain.models.response.SubscriptionPaymentDetail
import com.zenronex.jakarta.android.library.model.ModifiedBy

/**
 * The createdAt, updatedAt and expiredAt timestamps are Strings here, while Ticket stores its
 * times as Long. Convert them before comparing values across the two types.
 */
data class SubscriptionInvoice(
    val invoiceNumber: String,
    val paymentDetails: SubscriptionPaymentDetail,
    val paymentRefId: String,
    val qty: Int,
    val amount: Long,
    val user: User,
    val updatedAt: String,
    val modifiedBy: ModifiedBy,
    val version: String,
    val id: String,
    val originStation: Station,
    val destinationStation: Station,
    val option: SubscriptionHistoryOptions,
    val createdAt: String,
    val product: TicketProduct,
    val paymentMethod: PaymentMethod,
    val status: TicketStatus,
    val expiredAt: String,
    val ticketCount: Int,
    val hasPublished: Boolean,
    val ticketSubscriptionCount: Int
)
