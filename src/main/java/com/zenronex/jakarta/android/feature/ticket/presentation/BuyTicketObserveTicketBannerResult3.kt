package com.zenronex.jakarta.android.feature.ticket.presentation

import com.zenbevex.utils.exts.hide

/**
 * Callback for no banners: the whole banner section s is hidden.
 */
class BuyTicketObserveTicketBannerResult3(private val activity: BuyTicketActivity) :
    kotlin.jvm.functions.Function0<kotlin.Unit> {
    override fun invoke() {
        activity.hideLoading()
        activity.binding.s.hide()
    }
}
