/*
 * Reload click handler that asks the content view model to fetch the ticket banner again; the
 * clicked view is not used.
 */
package com.zenronex.jakarta.android.feature.ticket.presentation

class BuyTicketObserveTicketBannerResult4_1_1(private val activity: BuyTicketActivity) :
    (android.view.View) -> Unit {
    override fun invoke(it: android.view.View) {
        activity.contentViewModel.value.getTicketBanner()
    }
}
