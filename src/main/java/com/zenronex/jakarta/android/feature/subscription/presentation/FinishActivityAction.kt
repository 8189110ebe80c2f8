/*
 * Closes the subscription detail activity when invoked as a no-argument callback.
 */
package com.zenronex.jakarta.android.feature.subscription.presentation

internal class FinishActivityAction(
    private val activity: SubscriptionDetailActivity,
) : () -> Unit {

    override fun invoke() {
        activity.finish()
    }
}
