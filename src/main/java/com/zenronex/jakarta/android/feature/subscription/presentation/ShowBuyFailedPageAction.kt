/*
 * Adapts showBuyFailedPage to an ApiError callback; the error argument is never read.
 */
package com.zenronex.jakarta.android.feature.subscription.presentation

import com.zenbevex.nucleo.data.model.ApiError

internal class ShowBuyFailedPageAction(
    private val activity: SubscriptionDetailActivity,
) : (ApiError) -> Unit {

    override fun invoke(error: ApiError) {
        activity.showBuyFailedPage()
    }
}
