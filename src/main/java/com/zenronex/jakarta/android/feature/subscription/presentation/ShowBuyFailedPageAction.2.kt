package com.zenronex.jakarta.android.feature.subscription.presentation

import com.zenbevex.nucleo.data.model.ApiError

internal class ShowBuyFailedPageAction(
    private val activity: SubscriptionDetailActivity
): (ApiError) -> Unit {
    override fun invoke(it: ApiError) {
        // The ApiError is ignored; every failure routed here shows the same buy-failed page.
        activity.showBuyFailedPage()
    }
}
