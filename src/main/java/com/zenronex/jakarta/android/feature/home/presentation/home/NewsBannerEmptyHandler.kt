/*
 * Passes an empty news banner group, unchanged, to the fragment's shared onBannerEmpty handler,
 * the same one the other banner handlers call.
 */
package com.zenronex.jakarta.android.feature.home.presentation.home

import com.xwray.groupie.Group

/**
 * NewsBannerEmptyHandler - Handle empty news banner
 */
class NewsBannerEmptyHandler(
    private val fragment: HomeFragment
) : Function1<Group, Unit> {
    override fun invoke(newsBannerGroup: Group) {
        fragment.onBannerEmpty(newsBannerGroup)
    }
}
