/*
 * Decides from the loyalty config whether to load points. When enabled, it asks the membership
 * view model for them. Otherwise both point displays leave the shimmer state and show a
 * not-available label.
 */
package com.zenronex.jakarta.android.feature.home.presentation.home

import com.zenronex.jakarta.R
import com.zenronex.jakarta.android.databinding.FragmentHomeBinding
import com.zenronex.jakarta.android.feature.membership.domain.model.response.LoyaltyConfig
import com.zenbevex.utils.exts.hide
import com.zenbevex.utils.exts.show

internal class LoyaltyConfigHandler(
    private val fragment: HomeFragment,
    private val binding: FragmentHomeBinding,
) : (LoyaltyConfig) -> Unit {
    override fun invoke(config: LoyaltyConfig) {
        if (config.isEnabled) {
            // This branch leaves the shimmer and the click state untouched.
            fragment.membershipViewModel.getPoint()
        } else {
            with(binding.layoutLoyaltyBadge) {
                shimmerPoint.hide()
                tvPoint.run {
                    show()
                    text = fragment.getString(R.string.label_not_available)
                }
                // Turns back on the taps that HideBadgeShimmers turned off, for each display.
                root.isClickable = true
            }

            with(binding.layoutToolbar) {
                shimmerPoint.hide()
                tvPoint.run {
                    show()
                    text = fragment.getString(R.string.label_not_available)
                }
                root.isClickable = true
            }
        }
    }
}
