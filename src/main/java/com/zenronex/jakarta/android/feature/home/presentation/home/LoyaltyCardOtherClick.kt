package com.zenronex.jakarta.android.feature.home.presentation.home

import android.view.View
import com.zenronex.jakarta.R
import com.zenronex.jakarta.android.databinding.FragmentHomeBinding

/**
 * Loyalty card click (secondary card).
 */
internal class LoyaltyCardOtherClick(private val binding: FragmentHomeBinding, private val fragment: HomeFragment) : (View) -> Unit {
    override fun invoke(view: View) {
        // Unlike LoyaltyCardClick, this reads the toolbar's badge, not the app bar's.
        fragment.openLoyaltyPage(
            binding.layoutToolbar.tvPoint.text.toString() ==
                fragment.getString(R.string.label_not_available)
        )
    }
}
