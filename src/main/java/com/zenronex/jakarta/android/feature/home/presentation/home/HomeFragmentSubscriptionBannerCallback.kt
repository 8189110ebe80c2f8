package com.zenronex.jakarta.android.feature.home.presentation.home

import com.xwray.groupie.Group

/**
 * Forwards an empty subscription banner to [HomeFragment.onBannerEmpty].
 */
internal class HomeFragmentSubscriptionBannerCallback(
    private val fragment: HomeFragment
) : (Group) -> Unit {
    /**
     * The group passed in is handed on unchanged to the fragment.
     */
    override fun invoke(group: Group) {
        fragment.onBannerEmpty(group)
    }
}
