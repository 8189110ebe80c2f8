/*
 * Puts both loyalty point displays, the badge and the toolbar, into a loading state, with the
 * shimmer shown and the point text hidden.
 */
package com.zenronex.jakarta.android.feature.home.presentation.home

import com.zenronex.jakarta.android.databinding.FragmentHomeBinding
import com.zenbevex.utils.exts.hide
import com.zenbevex.utils.exts.show

/**
 * ClearLoyaltyPlaceholderAction - Hide loyalty points and show the loading shimmer
 */
class ClearLoyaltyPlaceholderAction(
    private val binding: FragmentHomeBinding
) : Function0<Unit> {
    override fun invoke() {
        with(binding.layoutLoyaltyBadge) {
            shimmerPoint.show()
            tvPoint.hide()
            // Clicks stay off while loading; PointBalanceObserver and ReloadErrorAction turn them
            // back on.
            root.isClickable = false
        }

        with(binding.layoutToolbar) {
            shimmerPoint.show()
            tvPoint.hide()
            root.isClickable = false
        }
    }
}
