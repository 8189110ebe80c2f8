package com.zenronex.jakarta.android.feature.ticket.presentation

import com.zenronex.jakarta.R
import com.zenronex.jakarta.android.library.model.StatusInformation
import com.zenronex.jakarta.android.library.ui.StatusPageActivity
import com.zenronex.jakarta.android.utillities.enums.StatusType

/**
 * Failure handler for a claim; throwable and message are ignored and one fixed failure page is
 * always shown.
 */
class BuyTicketObserveClaimTicketResult3(private val activity: BuyTicketActivity) : Function2<Throwable, String, Unit> {
    override fun invoke(throwable: Throwable, message: String) {
        // This path never calls hideLoading, unlike the success path.
        activity.statusPageLauncher.launch(
            StatusPageActivity.createIntentWithDefaults(
            activity = activity,
            info = StatusInformation(
                icon = R.drawable.img_marti_failed,
                title = activity.getString(R.string.title_claim_failed),
                message = activity.getString(R.string.message_claim_failed),
                actionText = activity.getString(R.string.action_back_to_home),
                action = "to_home_result",
                statusType = StatusType.ERROR
            )
        ))
    }
}
