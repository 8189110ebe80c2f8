/*
 * Launches the payment chooser through the activity's result launcher, so the choice comes back to
 * the buy screen.
 */
package com.zenronex.jakarta.android.feature.ticket.presentation

import android.content.Intent

import java.io.Serializable

class OpenChoosePaymentAction(private val activity: BuyTicketActivity) : Function0<Unit> {

    override fun invoke() {
        val intent = Intent(activity, ChoosePaymentActivity::class.java).apply {
            // The null product id is cast so the Serializable overload of putExtra is picked.
            putExtra("key_product_id", null as Serializable?)
        }
        activity.purchaseResultLauncher.launch(intent)
    }

}
