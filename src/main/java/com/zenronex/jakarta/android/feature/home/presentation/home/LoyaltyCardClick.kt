package com.zenronex.jakarta.android.feature.home.presentation.home

import android.view.View
import com.zenronex.jakarta.R
import com.zenronex.jakarta.android.databinding.FragmentHomeBinding

/**
 * Loyalty card click (first card): tells [HomeFragment.openLoyaltyPage] whether the loyalty number
 * shows "not available".
 */
internal class LoyaltyCardClick(private val binding: FragmentHomeBinding, private val fragment: HomeFragment) : (View) -> Unit {
    override fun invoke(view: View) {
        // This depends on the card showing exactly the localized label_not_available text; any
        // other wording passes false.
        fragment.openLoyaltyPage(
            binding.layoutLoyaltyBadge.tvPoint.text.toString() ==
                fragment.getString(R.string.label_not_available)
        )
    }
}
