/*
 * Shows the activity's loading indicator when the ticket banner request starts.
 */
package com.zenronex.jakarta.android.feature.ticket.presentation

class BuyTicketObserveTicketBannerResult1(private val activity: BuyTicketActivity) :
    () -> Unit {
    override fun invoke() {
        activity.showLoading()
    }
}
