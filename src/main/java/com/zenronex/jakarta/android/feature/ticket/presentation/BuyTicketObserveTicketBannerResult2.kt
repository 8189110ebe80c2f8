/*
 * Applies loaded banners by hiding loading, replacing the banner adapter's items with the new list
 * and then showing the banner state view's content.
 */
package com.zenronex.jakarta.android.feature.ticket.presentation

import com.zenbevex.nucleo.utils.extensions.showContent

class BuyTicketObserveTicketBannerResult2(private val activity: BuyTicketActivity) :
    (List<com.zenronex.jakarta.android.feature.content.domain.model.response.Banner>) -> Unit {
    override fun invoke(it: List<com.zenronex.jakarta.android.feature.content.domain.model.response.Banner>) {
        activity.hideLoading()
        activity.bannerAdapter.apply {
            // Clearing first leaves the adapter holding only this list's banners rather than
            // adding them to earlier ones.
            clearItems()
            addItems(it)
        }
        activity.viewBinding.msvTicketBanner.showContent()
    }
}
