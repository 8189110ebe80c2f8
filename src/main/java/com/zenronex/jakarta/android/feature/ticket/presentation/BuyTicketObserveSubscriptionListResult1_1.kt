package com.zenronex.jakarta.android.feature.ticket.presentation

import com.zenronex.jakarta.android.databinding.ActivityBuyTicketBinding
import com.zenronex.jakarta.android.utillities.utils.showLoadingState

/**
 * Loading callback for the subscription list request.
 */
class BuyTicketObserveSubscriptionListResult1_1(private val binding: ActivityBuyTicketBinding) :
    Function0<Unit> {
    override fun invoke() {
        // Only binding.msvSubscription shows loading; the child views keep their current visibility.
        binding.msvSubscription.showLoadingState()
    }
}
