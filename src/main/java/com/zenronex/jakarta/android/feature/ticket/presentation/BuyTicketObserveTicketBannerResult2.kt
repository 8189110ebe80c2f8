package com.zenronex.jakarta.android.feature.ticket.presentation

import com.zenbevex.nucleo.utils.extensions.showContent

/**
 * Success callback: replaces banner items instead of appending.
 */
class BuyTicketObserveTicketBannerResult2(private val activity: BuyTicketActivity) :
    kotlin.jvm.functions.Function1<List<Any>, kotlin.Unit> {
    override fun invoke(it: List<Any>) {
        activity.hideLoading()
        activity.bannerAdapter.apply {
            // Clearing first keeps a reload from duplicating banners.
            clearItems()
            addItems(it)
        }
        activity.binding.s.showContent()
    }
}
