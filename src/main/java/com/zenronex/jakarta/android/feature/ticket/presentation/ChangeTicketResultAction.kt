/*
 * Success callback for a ticket change: hides loading, then either sends the result to a payment
 * driver for verification or shows the success status.
 */
package com.zenronex.jakarta.android.feature.ticket.presentation

import com.zenronex.jakarta.android.feature.payment.driver.PaymentDriver
import com.zenronex.jakarta.android.feature.ticket.domain.model.TicketBuy

class ChangeTicketResultAction(
  private val activity: BuyTicketActivity
) : Function1<TicketBuy, Unit>{
  override fun invoke(p1: TicketBuy) {
    with(activity) {
      hideLoading()
      // Only status code 2 goes to payment verification; every other code shows success at once.
      if (p1.status.code == 2) {
        // If no driver is found for the current payment method type, nothing further happens.
        val paymentDriver: PaymentDriver? = getPaymentDriver(paymentMethodType, "PAYMENT_BUY_TICKET_CHANGE_TICKET_RESULT")
        paymentDriver?.verifyTicketPayment(p1)
      } else {
        showBuySuccessStatus()
      }
    }
  }
}
