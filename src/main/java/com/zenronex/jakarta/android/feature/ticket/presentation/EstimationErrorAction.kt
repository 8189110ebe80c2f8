/*
 * Recovers the buy-ticket screen after a failed estimation by clearing the activity, buy-button
 * and trip-type loading states, then opens a dialog that offers back or try again.
 */
package com.zenronex.jakarta.android.feature.ticket.presentation

import com.zenronex.jakarta.R
import com.zenronex.jakarta.android.utillities.utils.showMrtJDialogMessage
import com.zenbevex.utils.exts.enable

internal class EstimationErrorAction(
    private val activity: BuyTicketActivity,
) : () -> Unit {
    override fun invoke() {
        activity.hideLoading()
        val binding = activity.viewBinding
        binding.btnBuy.enable()
        binding.vfTripType.stopLoading()
        // Try again runs a RetryEstimationAction bound to the same activity, so tapping it starts
        // a new estimation request.
        activity.showMrtJDialogMessage(
            title = activity.getString(R.string.message_error_generic),
            description = activity.getString(R.string.label_ticket_not_found),
            negativeText = activity.getString(R.string.action_back),
            positiveText = activity.getString(R.string.action_try_again),
            positiveButtonListener = RetryEstimationAction(activity),
        )
    }
}
