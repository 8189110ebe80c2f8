/*
 * Turns the activity's selectPaymentMethod into a one-argument callback that forwards the chosen
 * PaymentMethodType unchanged.
 */
package com.zenronex.jakarta.android.feature.ticket.presentation

import com.zenronex.jakarta.android.utillities.enums.PaymentMethodType

internal class SelectPaymentMethodAction(private val activity: BuyTicketActivity) :
    Function1<PaymentMethodType, Unit> {
    override fun invoke(paymentMethod: PaymentMethodType) {
        activity.selectPaymentMethod(paymentMethod)
    }
}
