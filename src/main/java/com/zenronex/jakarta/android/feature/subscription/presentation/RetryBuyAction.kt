/*
 * Repeats buySubscription with the activity's currently selected payment method type and a null
 * email.
 */
package com.zenronex.jakarta.android.feature.subscription.presentation

internal class RetryBuyAction(
    private val activity: SubscriptionDetailActivity,
) : () -> Unit {

    override fun invoke() {
        activity.buySubscription(
            activity.selectedPaymentMethodType,
            email = null,
        )
    }
}
