/*
 * Opens the payment configuration screen with a plain startActivity, so unlike the payment chooser
 * no result is delivered back to the buy screen.
 */
package com.zenronex.jakarta.android.feature.ticket.presentation

import android.content.Intent

import com.zenronex.jakarta.android.feature.payment.presentation.PaymentConfigActivity

class OpenPaymentConfigAction(private val activity: BuyTicketActivity) : Function0<Unit> {

    override fun invoke() {
        with(activity) {
            val intent = Intent(activity, PaymentConfigActivity::class.java)
            intent.data = null
            startActivity(intent)
        }
    }

}
