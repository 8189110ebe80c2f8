/*
 * Finishes the activity; ShowBuyErrorAction passes it as the dialog action for error E_P_12.
 */
package com.zenronex.jakarta.android.feature.subscription.presentation

internal class FinishOnPackageUnavailableAction(
    private val activity: SubscriptionDetailActivity,
) : () -> Unit {

    override fun invoke() {
        activity.finish()
    }
}
