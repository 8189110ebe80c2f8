/*
 * When invoked, asks the activity for a new ticket estimation, passing false.
 */
package com.zenronex.jakarta.android.feature.ticket.presentation

internal class RetryEstimationAction(
    private val activity: BuyTicketActivity,
) : () -> Unit {
    override fun invoke() {
        activity.requestTicketEstimation(false)
    }
}
