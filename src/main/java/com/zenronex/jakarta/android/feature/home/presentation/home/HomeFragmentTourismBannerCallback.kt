package com.zenronex.jakarta.android.feature.home.presentation.home

import com.xwray.groupie.Group

/**
 * Forwards an empty tourism banner to [HomeFragment.onBannerEmpty].
 */
internal class HomeFragmentTourismBannerCallback(
    private val fragment: HomeFragment
) : (Group) -> Unit {
    /**
     * The group passed in is handed on unchanged to the fragment.
     */
    override fun invoke(group: Group) {
        fragment.onBannerEmpty(group)
    }
}
