/*
 * Shows a failed API call on the buy-ticket screen as an error dialog with a single back button,
 * using the error's own message as the description.
 */
package com.zenronex.jakarta.android.feature.ticket.presentation

import com.zenronex.jakarta.R
import com.zenronex.jakarta.android.utillities.utils.showMrtJDialogMessage
import com.zenbevex.nucleo.data.model.ApiError

internal class BalanceCheckErrorHandler(
    private val activity: BuyTicketActivity,
) : (ApiError) -> Unit {
    override fun invoke(error: ApiError) {
        activity.showMrtJDialogMessage(
            title = activity.getString(R.string.message_error_generic),
            description = error.message,
            positiveText = activity.getString(R.string.action_back),
        )
    }
}
