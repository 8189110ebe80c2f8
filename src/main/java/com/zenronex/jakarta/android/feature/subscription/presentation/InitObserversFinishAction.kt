/*
 * Closes SubscriptionDetailActivity by calling finish when invoked as a no-argument callback.
 */
package com.zenronex.jakarta.android.feature.subscription.presentation

internal class InitObserversFinishAction(
    private val activity: SubscriptionDetailActivity
): () -> Unit{
    override fun invoke() {
        activity.finish()
    }
}
