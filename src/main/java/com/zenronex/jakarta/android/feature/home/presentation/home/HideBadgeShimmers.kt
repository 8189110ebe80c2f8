/*
 * Puts the loyalty badge and the toolbar point display into a loading state, with the shimmer
 * shown, the point text hidden and taps turned off.
 */
package com.zenronex.jakarta.android.feature.home.presentation.home

import com.zenronex.jakarta.android.databinding.FragmentHomeBinding
import com.zenbevex.utils.exts.hide
import com.zenbevex.utils.exts.show

internal class HideBadgeShimmers(private val binding: FragmentHomeBinding) : () -> Unit {
    override fun invoke() {
        with(binding.layoutLoyaltyBadge) {
            shimmerPoint.show()
            tvPoint.hide()
            // LoyaltyConfigHandler and LoyaltyErrorHandler turn taps back on when they replace the
            // shimmer.
            root.isClickable = false
        }

        with(binding.layoutToolbar) {
            shimmerPoint.show()
            tvPoint.hide()
            root.isClickable = false
        }
    }
}
