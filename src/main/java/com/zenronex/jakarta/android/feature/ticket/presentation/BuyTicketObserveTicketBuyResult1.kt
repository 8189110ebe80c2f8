/*
 * Shows the activity's loading indicator when a ticket purchase request starts.
 */
package com.zenronex.jakarta.android.feature.ticket.presentation

class BuyTicketObserveTicketBuyResult1(private val activity: BuyTicketActivity) :
    () -> Unit {
    override fun invoke() {
        activity.showLoading()
    }
}
