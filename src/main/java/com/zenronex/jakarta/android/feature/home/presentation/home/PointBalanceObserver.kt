/*
 * Ends the loading state of both loyalty point displays when a Point arrives, showing the balance
 * in compact form and making both clickable again. It undoes ClearLoyaltyPlaceholderAction and is
 * the success counterpart of ReloadErrorAction.
 */
package com.zenronex.jakarta.android.feature.home.presentation.home

import com.zenronex.jakarta.R
import com.zenronex.jakarta.android.databinding.FragmentHomeBinding
import com.zenronex.jakarta.android.feature.membership.domain.model.response.Point
import com.zenronex.jakarta.android.utillities.utils.formatCompactNumber
import com.zenbevex.utils.exts.hide
import com.zenbevex.utils.exts.show

/**
 * PointBalanceObserver - Observer for point balance updates
 * Updates loyalty point displays
 */
class PointBalanceObserver(
    private val binding: FragmentHomeBinding,
    private val fragment: HomeFragment
) : Function1<Point, Unit> {

    override fun invoke(point: Point) {
        with(binding.layoutLoyaltyBadge) {
            shimmerPoint.hide()
            tvPoint.show()
            // The balance is first shortened by formatCompactNumber, then placed into the
            // format_point_thousand string resource.
            tvPoint.text = fragment.getString(
                R.string.format_point_thousand, point.balance.formatCompactNumber()
            )
            root.isClickable = true
        }

        // The toolbar copy gets the same text, so both displays always show the same balance.
        with(binding.layoutToolbar) {
            shimmerPoint.hide()
            tvPoint.show()
            tvPoint.text = fragment.getString(
                R.string.format_point_thousand, point.balance.formatCompactNumber()
            )
            root.isClickable = true
        }
    }
}
