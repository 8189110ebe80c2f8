package com.zenronex.jakarta.android.feature.ticket.presentation

import com.zenbevex.nucleo.utils.extensions.showError

/**
 * Banner error callback: shows an inline error with a reload action instead of hiding the section.
 */
class BuyTicketObserveTicketBannerResult4(private val activity: BuyTicketActivity) :
    kotlin.jvm.functions.Function2<kotlin.Throwable, kotlin.String, kotlin.Unit> {
    override fun invoke(throwable: kotlin.Throwable, res: kotlin.String) {
        // Hidden first so the global loading does not cover the error view.
        activity.hideLoading()
        activity.binding.s.showError(
            BuyTicketObserveTicketBannerResult4_1(activity)
        )
    }
}
