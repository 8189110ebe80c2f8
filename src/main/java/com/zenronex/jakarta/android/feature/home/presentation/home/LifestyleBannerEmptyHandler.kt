/*
 * Passes an empty lifestyle banner group, unchanged, to the fragment's shared onBannerEmpty
 * handler, the same one the other banner handlers call.
 */
package com.zenronex.jakarta.android.feature.home.presentation.home

import com.xwray.groupie.Group

/**
 * LifestyleBannerEmptyHandler - Handle empty lifestyle banner
 */
class LifestyleBannerEmptyHandler(
    private val fragment: HomeFragment
) : Function1<Group, Unit> {
    override fun invoke(lifestyleBannerGroup: Group) {
        fragment.onBannerEmpty(lifestyleBannerGroup)
    }
}
