/*
 * On a subscription-list error, switches the state view to content rather than to an error layout
 * and hides all three subscription containers. The throwable and message are ignored.
 */
package com.zenronex.jakarta.android.feature.ticket.presentation

import android.view.View
import com.zenronex.jakarta.android.databinding.ActivityBuyTicketBinding
import com.zenbevex.nucleo.utils.extensions.showContent
import com.zenbevex.utils.exts.hide

class BuyTicketObserveSubscriptionListResult1_4(private val binding: ActivityBuyTicketBinding) :
    Function2<Throwable, String, Unit> {
    override fun invoke(throwable: Throwable, message: String) {
        binding.msvSubscription.showContent()
        arrayOf<View>(binding.containerBuySubscription, binding.containerSubscriptionInfo, binding.containerClaimSubscription).forEach { it.hide() }
    }
}
