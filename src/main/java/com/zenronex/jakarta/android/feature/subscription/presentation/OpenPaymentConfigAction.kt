/*
 * Starts PaymentConfigActivity from the subscription detail activity with an explicit intent.
 */
package com.zenronex.jakarta.android.feature.subscription.presentation

import android.content.Intent
import com.zenronex.jakarta.android.feature.payment.presentation.PaymentConfigActivity

internal class OpenPaymentConfigAction(
    private val activity: SubscriptionDetailActivity,
) : () -> Unit {

    override fun invoke() {
        activity.startActivity(
            Intent(activity, PaymentConfigActivity::class.java).apply {
                // The data is set to null, so the intent carries no URI and is resolved by its
                // target class alone.
                data = null
            },
        )
    }
}
