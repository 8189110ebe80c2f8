/*
 * On a banner error, hides loading and puts the banner state view into its error layout. It passes
 * BuyTicketObserveTicketBannerResult4_1, which wires up that layout's reload button.
 */
package com.zenronex.jakarta.android.feature.ticket.presentation

import com.zenbevex.nucleo.utils.extensions.showError

class BuyTicketObserveTicketBannerResult4(private val activity: BuyTicketActivity) :
    (kotlin.Throwable, kotlin.String) -> Unit {
    override fun invoke(throwable: kotlin.Throwable, res: kotlin.String) {
        activity.hideLoading()
        activity.viewBinding.msvTicketBanner.showError(
            BuyTicketObserveTicketBannerResult4_1(activity)
        )
    }
}
