/*
 * Given the error view, finds its imgReload child and attaches a click handler that requests the
 * ticket banner again.
 */
package com.zenronex.jakarta.android.feature.ticket.presentation

import com.zenronex.jakarta.R
import com.zenbevex.utils.exts.setOnClick

class BuyTicketObserveTicketBannerResult4_1(private val activity: BuyTicketActivity) :
    (android.view.View) -> Unit {
    override fun invoke(it: android.view.View) {
        it.findViewById<android.view.View>(R.id.imgReload)
            .setOnClick(BuyTicketObserveTicketBannerResult4_1_1(activity))
    }
}
