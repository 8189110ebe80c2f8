/*
 * Clears the activity's payment selection by resetting method, type and driver together. The type
 * becomes UNDEFINED rather than null because that property is non-nullable.
 */
package com.zenronex.jakarta.android.feature.ticket.presentation

import com.zenronex.jakarta.android.utillities.enums.PaymentMethodType

internal class ResetPaymentAction(private val activity: BuyTicketActivity) :
    Function0<Unit> {
    override fun invoke() {
        activity.paymentMethod = null
        activity.paymentMethodType = PaymentMethodType.UNDEFINED
        activity.paymentDriver = null
    }
}
