/*
 * Makes the same openChoosePayment call as OpenChoosePaymentAction, but is kept as a separate
 * callback type.
 */
package com.zenronex.jakarta.android.feature.subscription.presentation

internal class OpenChoosePaymentRetryAction(
    private val activity: SubscriptionDetailActivity,
) : () -> Unit {

    override fun invoke() {
        activity.openChoosePayment()
    }
}
