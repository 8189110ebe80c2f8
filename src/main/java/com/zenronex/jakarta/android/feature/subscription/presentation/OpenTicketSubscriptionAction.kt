/*
 * Moves to TicketSubscriptionActivity through its startWithClearTask helper, using the current
 * activity as the context.
 */
package com.zenronex.jakarta.android.feature.subscription.presentation

internal class OpenTicketSubscriptionAction(
    private val activity: SubscriptionDetailActivity,
) : () -> Unit {

    override fun invoke() {
        TicketSubscriptionActivity.startWithClearTask(activity)
    }
}
