/*
 * OK listener given to handleApiError; it ignores the error and shows the activity's
 * purchase-failed status.
 */
package com.zenronex.jakarta.android.feature.ticket.presentation

class BuyTicketObserveTicketBuyResult3_1_1(private val activity: BuyTicketActivity) :
    (com.zenbevex.nucleo.data.model.ApiError) -> Unit {
    override fun invoke(it: com.zenbevex.nucleo.data.model.ApiError) {
        activity.showBuyFailedStatus()
    }
}
