package com.zenronex.jakarta.android.feature.home.presentation.home

/**
 * Passes the home ad banner item to [HomeFragment.onBannerEmpty].
 */
internal class AdHomeBannerAction(private val fragment: HomeFragment) : () -> Unit {
    /**
     * Reads adBannerItem.value when invoked, not when constructed, so it passes whatever item is
     * current then.
     */
    override fun invoke() {
        fragment.onBannerEmpty(fragment.adBannerItem.value)
    }
}
