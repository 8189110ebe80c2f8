/*
 * Shows the nearest-station error in the location row and makes that text retry the fetch when
 * tapped.
 */
package com.zenronex.jakarta.android.feature.home.presentation.home

import com.zenronex.jakarta.R
import com.zenronex.jakarta.android.databinding.FragmentHomeBinding
import com.zenbevex.utils.exts.onClick

internal class NearestStationErrorAction(
    private val binding: FragmentHomeBinding,
    private val fragment: HomeFragment,
) : () -> Unit {
    override fun invoke() {
        with(binding.layoutCardBuy) {
            tvLocation.run {
                text = fragment.getString(R.string.message_error_nearest_station)
                // The retry reads fragment.location at tap time.
                onClick(RefetchNearbyStationClick(fragment))
            }
        }
    }
}
