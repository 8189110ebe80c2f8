/*
 * On a purchase error, hides loading and passes any API error to the activity's handler, with an
 * OK listener that shows the failed-purchase status.
 */
package com.zenronex.jakarta.android.feature.ticket.presentation

import com.zenronex.jakarta.android.utillities.utils.getApiError

class BuyTicketObserveTicketBuyResult3(private val activity: BuyTicketActivity) :
    (kotlin.Throwable, kotlin.String) -> Unit {
    override fun invoke(throwable: kotlin.Throwable, res: kotlin.String) {
        activity.hideLoading()
        // If getApiError returns null, only the loading indicator is hidden and no status is
        // shown.
        throwable.getApiError()?.let {
            activity.handleApiError(
                apiError = it,
                okListener = BuyTicketObserveTicketBuyResult3_1_1(activity)
            )
        }
    }
}
