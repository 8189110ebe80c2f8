/*
 * Ticket payment lifecycle states, holding private integer status codes numbered 1 through 7.
 */
package com.zenronex.jakarta.android.utillities.enums

enum class TicketPaymentStatus(private val status: Int) {
    CREATED(1),
    PAYMENT_REQUESTED(2),
    PAID(3),
    PAYMENT_SUCCESS(4),
    CANCELED(5),
    FAILED(6),
    CHALLENGED(7),
}
