package com.zenronex.jakarta.android.feature.home.presentation.home

import com.xwray.groupie.Group

/**
 * Forwards the feeder banner group to [HomeFragment.onBannerEmpty].
 */
internal class FeederBannerEmptyHandler(private val fragment: HomeFragment) : (Group) -> Unit {
    /**
     * Same target as the culinary and home handlers; only the group passed in differs.
     */
    override fun invoke(group: Group) {
        fragment.onBannerEmpty(group)
    }
}
