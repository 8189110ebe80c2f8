/*
 * Passes an empty occupancy banner group, unchanged, to the fragment's shared onBannerEmpty
 * handler, the same one the other banner handlers call.
 */
package com.zenronex.jakarta.android.feature.home.presentation.home

import com.xwray.groupie.Group

/**
 * OccupancyBannerEmptyHandler - Handle empty occupancy banner
 */
class OccupancyBannerEmptyHandler(
    private val fragment: HomeFragment
) : Function1<Group, Unit> {
    override fun invoke(occupancyBannerGroup: Group) {
        fragment.onBannerEmpty(occupancyBannerGroup)
    }
}
