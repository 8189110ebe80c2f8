package com.zenronex.jakarta.android.feature.ticket.presentation

import android.content.Intent
import java.io.Serializable

internal class OpenChoosePaymentAction(
    private val activity: BuyTicketActivity,
) : () -> Unit {
    override fun invoke() {
        val intent = Intent(activity, ChoosePaymentActivity::class.java)
        // The extra is put with a null value, so the key is present but holds nothing.
        intent.putExtra("key_product_id", null as Serializable?)
        // Started through purchaseResultLauncher so the activity gets the payment result back.
        activity.purchaseResultLauncher.launch(intent)
    }
}
