/*
 * Hides the loading indicator and hides the banner state view entirely, instead of showing content
 * or an error.
 */
package com.zenronex.jakarta.android.feature.ticket.presentation

import com.zenbevex.utils.exts.hide

class BuyTicketObserveTicketBannerResult3(private val activity: BuyTicketActivity) :
    () -> Unit {
    override fun invoke() {
        activity.hideLoading()
        activity.viewBinding.msvTicketBanner.hide()
    }
}
