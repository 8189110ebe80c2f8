/*
 * Shows the subscription section's content with only the buy-subscription container visible and
 * the info and claim containers hidden. Unlike the list handler, it changes no activity state.
 */
package com.zenronex.jakarta.android.feature.ticket.presentation

import com.zenronex.jakarta.android.databinding.ActivityBuyTicketBinding
import com.zenbevex.nucleo.utils.extensions.showContent
import com.zenbevex.utils.exts.hide
import com.zenbevex.utils.exts.show

class BuyTicketObserveSubscriptionListResult1_3(private val binding: ActivityBuyTicketBinding) :
    Function0<Unit> {
    override fun invoke() {
        binding.msvSubscription.showContent()
        binding.containerBuySubscription.show()
        binding.containerSubscriptionInfo.hide()
        binding.containerClaimSubscription.hide()
    }
}
