/*
 * Handles a successful claim result by hiding the activity's loading indicator and launching the
 * status page through the activity's statusPageLauncher, using a success layout with a single
 * positive button labelled to view the ticket. The invoice's destinationStation travels with the
 * intent. The positive button carries the listener code "to_ticket_page_result", which whatever
 * handles the launcher's result can match on.
 */
package com.zenronex.jakarta.android.feature.ticket.presentation

import com.zenronex.jakarta.R
import com.zenronex.jakarta.android.feature.subscription.domain.models.response.SubscriptionInvoice
import com.zenronex.jakarta.android.library.model.StatusInformation
import com.zenronex.jakarta.android.library.ui.StatusPageActivity
import com.zenronex.jakarta.android.utillities.enums.StatusType

class BuyTicketObserveClaimTicketResult2(private val activity: BuyTicketActivity) :
    Function1<SubscriptionInvoice, Unit> {
    override fun invoke(it: SubscriptionInvoice) {
        activity.hideLoading()
        activity.statusPageLauncher.launch(
            StatusPageActivity.createIntent(
            context = activity,
            statusInformation = StatusInformation(
                imgIcon = R.drawable.img_marti_success,
                title = activity.getString(R.string.title_claim_success),
                description = activity.getString(R.string.message_claim_success),
                positiveButtonText = activity.getString(R.string.action_view_ticket),
                positiveListenerCode = "to_ticket_page_result",
                statusType = StatusType.SUCCESS
            ),
            destinationStation = it.destinationStation
        ))
    }
}
