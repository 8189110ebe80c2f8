/*
 * When the point load fails, both loyalty point displays stop the shimmer and show the
 * action_reload text in place of a balance.
 */
package com.zenronex.jakarta.android.feature.home.presentation.home

import com.zenronex.jakarta.R
import com.zenronex.jakarta.android.databinding.FragmentHomeBinding
import com.zenbevex.utils.exts.hide
import com.zenbevex.utils.exts.show

/**
 * ReloadErrorAction - Handle reload error for points display
 */
class ReloadErrorAction(
    private val binding: FragmentHomeBinding,
    private val fragment: HomeFragment
) : Function2<Throwable?, String?, Unit> {
    /**
     * Neither the error nor the message is read, so every failure gives the same display.
     */
    override fun invoke(error: Throwable?, message: String?) {
        with(binding.layoutLoyaltyBadge) {
            shimmerPoint.hide()
            tvPoint.show()
            tvPoint.text = fragment.getString(R.string.action_reload)
            // Clickable again, as in PointBalanceObserver, but the text now reads reload rather
            // than a balance.
            root.isClickable = true
        }

        with(binding.layoutToolbar) {
            shimmerPoint.hide()
            tvPoint.show()
            tvPoint.text = fragment.getString(R.string.action_reload)
            root.isClickable = true
        }
    }
}
