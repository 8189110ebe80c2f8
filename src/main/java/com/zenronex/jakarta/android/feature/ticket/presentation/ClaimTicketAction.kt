/*
 * Claims a ticket for the given subscription transaction through the activity's subscription view
 * model, passing only the transaction id.
 */
package com.zenronex.jakarta.android.feature.ticket.presentation

import com.zenronex.jakarta.android.feature.subscription.domain.models.response.SubscriptionTransaction

class ClaimTicketAction(
    private val activity: BuyTicketActivity,
    private val transaction: SubscriptionTransaction
) : Function0<Unit> {

    override fun invoke() {
        activity.subscriptionViewModel.value
            .claimTicket(transaction.id)
    }

}
