package com.zenronex.jakarta.android.feature.home.presentation.home

import com.xwray.groupie.Group

/**
 * Forwards the culinary recommendation banner group to [HomeFragment.onBannerEmpty].
 */
internal class CulinaryBannerEmptyHandler(private val fragment: HomeFragment) : (Group) -> Unit {
    /**
     * Same target as the feeder and home handlers; only the group passed in differs.
     */
    override fun invoke(group: Group) {
        fragment.onBannerEmpty(group)
    }
}
