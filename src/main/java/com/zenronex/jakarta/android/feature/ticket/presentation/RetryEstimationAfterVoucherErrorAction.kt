/*
 * Serves as the try-again action after a voucher error and requests a new estimation with false.
 */
package com.zenronex.jakarta.android.feature.ticket.presentation

internal class RetryEstimationAfterVoucherErrorAction(
    private val activity: BuyTicketActivity,
) : () -> Unit {
    override fun invoke() {
        activity.requestTicketEstimation(false)
    }
}
