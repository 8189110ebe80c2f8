/*
 * A no-argument callback that calls the activity's showLoading.
 */
package com.zenronex.jakarta.android.feature.subscription.presentation

internal class ShowLoadingAction(
    private val activity: SubscriptionDetailActivity,
) : () -> Unit {

    override fun invoke() {
        activity.showLoading()
    }
}
