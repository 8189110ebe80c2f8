package com.zenronex.jakarta.android.feature.home.presentation.home.item

import android.view.View
import com.zenronex.jakarta.R
import com.zenronex.jakarta.android.databinding.LayoutHomeBannerBinding
import com.zenronex.jakarta.android.utillities.ads.AdsType
import com.zenronex.jakarta.android.utillities.ads.MRTJAdView
import com.xwray.groupie.viewbinding.BindableItem

/**
 * onAdsHidden is passed to bindAds and is called from there when the ad is hidden.
 */
class HomeAdsBannerViewGroupieItem(
    private val onAdsHidden: () -> Unit
) : BindableItem<LayoutHomeBannerBinding>() {

    override fun getLayout(): Int =
        R.layout.layout_home_banner

    override fun initializeViewBinding(view: View): LayoutHomeBannerBinding {
        return LayoutHomeBannerBinding.bind(view).apply {
            // Ads are bound once here, when the binding is created, not on each bind, so reusing
            // the view for another position keeps the same ad rather than loading a new one.
            root.loadAd(AdsType.HOME_ON_PAGE, onAdsHidden)
        }
    }

    override fun bind(viewBinding: LayoutHomeBannerBinding, position: Int) {
        /**
         * Since [initializeViewBinding] already binds
         * [MRTJAdView.loadAd] to its view, then we do not need to
         * do anything in this block, unless if we need to set different
         * [AdsType].
         */
    }
}
