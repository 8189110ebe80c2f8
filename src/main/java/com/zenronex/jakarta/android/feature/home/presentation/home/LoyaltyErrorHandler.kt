/*
 * On a failed point load, swaps both point displays from the shimmer to a reload label and makes
 * them tappable again. The error and message are ignored.
 */
package com.zenronex.jakarta.android.feature.home.presentation.home

import com.zenronex.jakarta.R
import com.zenronex.jakarta.android.databinding.FragmentHomeBinding
import com.zenbevex.utils.exts.hide
import com.zenbevex.utils.exts.show

internal class LoyaltyErrorHandler(private val binding: FragmentHomeBinding, private val fragment: HomeFragment) : (Throwable?, String?) -> Unit {
    override fun invoke(error: Throwable?, message: String?) {
        with(binding.layoutLoyaltyBadge) {
            shimmerPoint.hide()
            tvPoint.run {
                show()
                text =
                    fragment.getString(R.string.action_reload)
            }
            // Clickable again so the reload label can respond, since HideBadgeShimmers turns taps
            // off while loading.
            root.isClickable = true
        }

        with(binding.layoutToolbar) {
            shimmerPoint.hide()
            tvPoint.run {
                show()
                text =
                    fragment.getString(R.string.action_reload)
            }
            root.isClickable = true
        }
    }
}
