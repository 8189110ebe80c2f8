/*
 * Reports a failed API call in an error dialog with a back button, titled with the generic error
 * text and described by the error's message; nothing else on the screen changes.
 */
package com.zenronex.jakarta.android.feature.ticket.presentation

import com.zenronex.jakarta.R
import com.zenronex.jakarta.android.utillities.utils.showMrtJDialogMessage
import com.zenbevex.nucleo.data.model.ApiError

internal class PaymentBindingErrorHandler(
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
