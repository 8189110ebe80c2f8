/*
 * Applies a loaded subscription list in three steps. It records the first transaction and a
 * subscription flag on the activity, switches the subscription state view to content, and leaves
 * only the claim container visible.
 */
package com.zenronex.jakarta.android.feature.ticket.presentation

import com.zenronex.jakarta.android.databinding.ActivityBuyTicketBinding
import com.zenronex.jakarta.android.feature.subscription.domain.models.response.SubscriptionTransaction
import com.zenbevex.nucleo.utils.extensions.showContent
import com.zenbevex.utils.exts.hide
import com.zenbevex.utils.exts.show

class BuyTicketObserveSubscriptionListResult1_2(
    private val binding: ActivityBuyTicketBinding,
    private val activity: BuyTicketActivity
) : Function1<List<SubscriptionTransaction>, Unit> {
    override fun invoke(it: List<SubscriptionTransaction>) {
        // Only the first transaction is kept, so an empty list stores null while hasSubscription
        // below is still set to true.
        activity.subscriptionTransaction = it.firstOrNull()
        activity.hasSubscription = true
        binding.msvSubscription.showContent()
        binding.containerSubscriptionInfo.hide()
        binding.containerBuySubscription.hide()
        binding.containerClaimSubscription.show()
    }
}
