/*
 * Hides loading after a ticket purchase response, then sends the purchase either to payment
 * verification or to the success status.
 */
package com.zenronex.jakarta.android.feature.ticket.presentation

class BuyTicketObserveTicketBuyResult2(private val activity: BuyTicketActivity) :
    (com.zenronex.jakarta.android.feature.ticket.domain.model.TicketBuy) -> Unit {
    override fun invoke(model: com.zenronex.jakarta.android.feature.ticket.domain.model.TicketBuy) {
        activity.hideLoading()
        // Only status code 2 goes to verification, and the payment method type is first taken from
        // the response's methodId and stored on the activity. Any other code shows the success
        // status directly. If getPaymentDriver returns null, nothing further happens.
        if (model.status.code == 2) {
            activity.paymentMethodType =
                com.zenronex.jakarta.android.utillities.enums.PaymentMethodType.fromId(model.paymentMethod.methodId)
            activity.getPaymentDriver(
                paymentMethodType = activity.paymentMethodType,
                callFrom = "PAYMENT_BUY_TICKET_RESULT"
            )?.verifyTicketPayment(model)
        } else {
            activity.showBuySuccessStatus()
        }
    }
}
