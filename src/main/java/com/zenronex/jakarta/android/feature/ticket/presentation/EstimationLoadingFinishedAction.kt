/*
 * Puts the buy-ticket screen into a waiting state for an estimation, clearing sourceScreen first.
 */
package com.zenronex.jakarta.android.feature.ticket.presentation

import com.zenbevex.utils.exts.disable

internal class EstimationLoadingFinishedAction(
    private val activity: BuyTicketActivity,
) : () -> Unit {
    override fun invoke() {
        activity.sourceScreen = null
        // A refresh shows loading only inside the trip-type view and disables buying, while any
        // other request uses the full-screen loading.
        if (activity.isEstimationRefresh) {
            val binding = activity.viewBinding
            binding.btnBuy.disable()
            binding.vfTripType.showLoading()
        } else {
            activity.showLoading()
        }
    }
}
