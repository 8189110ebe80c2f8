/*
 * Makes the same call as RetryBuyAction: buySubscription with the stored selectedPaymentMethodType
 * and a null email.
 */
package com.zenronex.jakarta.android.feature.subscription.presentation

internal class RetryBuyWithSelectedMethodAction(
    private val activity: SubscriptionDetailActivity,
) : () -> Unit {

    override fun invoke() {
        activity.buySubscription(
            activity.selectedPaymentMethodType,
            email = null,
        )
    }
}
