package com.zenronex.jakarta.android.feature.subscription.presentation

internal class OpenChoosePaymentAction(
    private val activity: SubscriptionDetailActivity
): () -> Unit{
    override fun invoke() {
        // Same behaviour as OpenChoosePaymentSheetAction.
        activity.openChoosePayment()
    }
}
