/*
 * Handles a failed claim result by hiding the activity's loading indicator and launching the
 * status page with an error layout. Unlike the success handler, it sets only a negative button,
 * labelled to go back home and tagged "to_home_result", and it passes no destination station.
 */
package com.zenronex.jakarta.android.feature.ticket.presentation

import com.zenronex.jakarta.R
import com.zenronex.jakarta.android.library.model.StatusInformation
import com.zenronex.jakarta.android.library.ui.StatusPageActivity
import com.zenronex.jakarta.android.utillities.enums.StatusType

class BuyTicketObserveClaimTicketResult3(private val activity: BuyTicketActivity) : Function2<Throwable, String, Unit> {
    /**
     * The throwable and message are not shown, so the page always uses the fixed failure strings.
     */
    override fun invoke(throwable: Throwable, message: String) {
        activity.hideLoading()
        activity.statusPageLauncher.launch(
            StatusPageActivity.createIntent(
            context = activity,
            statusInformation = StatusInformation(
                imgIcon = R.drawable.img_marti_failed,
                title = activity.getString(R.string.title_claim_failed),
                description = activity.getString(R.string.message_claim_failed),
                negativeButtonText = activity.getString(R.string.action_back_to_home),
                negativeListenerCode = "to_home_result",
                statusType = StatusType.ERROR
            )
        ))
    }
}
