/*
 * Retries a purchase with the activity's current payment method type and buy ticket, passing null
 * for the first two arguments.
 */
package com.zenronex.jakarta.android.feature.ticket.presentation

class RetryBuyTicketAction(private val activity: BuyTicketActivity) : Function0<Unit> {

    override fun invoke() {
        with(activity) {
            val type = paymentMethodType
            buyTicketWithPayment(
                null,
                null,
                buyTicket,
                type
            )
        }
    }

}
