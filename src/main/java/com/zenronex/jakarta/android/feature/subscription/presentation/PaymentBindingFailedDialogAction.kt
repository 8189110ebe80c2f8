/*
 * Shows an ApiError as a dialog on SubscriptionDetailActivity, with the generic error string as
 * title, the error's message as description and a back label on the positive button.
 */
package com.zenronex.jakarta.android.feature.subscription.presentation

import com.zenronex.jakarta.android.utillities.utils.showMrtJDialogMessage
import com.zenronex.jakarta.R
import com.zenbevex.nucleo.data.model.ApiError

internal class PaymentBindingFailedDialogAction(
    private val activity: SubscriptionDetailActivity
): (ApiError) -> Unit{
    /**
     * Implementing the function type lets an instance be passed wherever an (ApiError) -> Unit
     * callback is taken.
     */
    override fun invoke(it: ApiError) {
        activity.showMrtJDialogMessage(
            title = activity.getString(R.string.message_error_generic),
            description = it.message,
            positiveText = activity.getString(R.string.action_back),
        )
    }
}
