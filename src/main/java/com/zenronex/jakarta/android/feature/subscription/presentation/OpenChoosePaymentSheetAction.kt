/*
 * Adapts openChoosePayment on SubscriptionDetailActivity to a no-argument callback.
 */
package com.zenronex.jakarta.android.feature.subscription.presentation

internal class OpenChoosePaymentSheetAction(
    private val activity: SubscriptionDetailActivity
): () -> Unit{
    override fun invoke() {
        activity.openChoosePayment()
    }
}
