/*
 * Puts the summary package view of the subscription detail screen into its loading state.
 */
package com.zenronex.jakarta.android.feature.subscription.presentation

import com.zenronex.jakarta.android.databinding.ActivitySubscriptionDetailBinding
import com.zenronex.jakarta.android.utillities.utils.showLoadingState

internal class ShowSummaryLoadingAction(
    private val activity: SubscriptionDetailActivity,
) : () -> Unit {

    /**
     * The cast assumes the activity's binding is an ActivitySubscriptionDetailBinding and throws
     * otherwise.
     */
    override fun invoke() {
        (activity.binding as ActivitySubscriptionDetailBinding).msvSummaryPackage.showLoadingState()
    }
}
