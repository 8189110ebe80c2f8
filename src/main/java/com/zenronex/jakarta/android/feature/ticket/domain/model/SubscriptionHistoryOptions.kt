/*
 * Pairs a redirect URL with a subscription email as one immutable value.
 */
package com.zenronex.jakarta.android.feature.ticket.domain.model

data class SubscriptionHistoryOptions(
    val redirectUrl: String,
    val subscriptionEmail: String
)
