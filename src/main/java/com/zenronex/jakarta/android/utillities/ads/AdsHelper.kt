/*
 * Builds a new AdManagerAdView for each request and sets its ad unit and one size. Both outcomes
 * reach the caller later through the view's AdListener. loadAdBanner takes the size from the
 * AdItem, while loadAd always asks for a medium rectangle.
 */
package com.zenronex.jakarta.android.utillities.ads

import android.content.Context
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.admanager.AdManagerAdRequest
import com.google.android.gms.ads.admanager.AdManagerAdView

/**
 * Requests one Ad Manager banner: onLoaded gets the view once an ad is in it, onFailed the error
 * code and message when none comes.
 */
class AdsHelper(private val context: Context) {

    fun loadAdBanner(adItem: AdItem, onFailed: (Int, String) -> Unit, onLoaded: (AdManagerAdView) -> Unit) =
        load(adItem.adsId, adItem.adSize, onFailed, onLoaded)

    fun loadAd(adsId: String, onFailed: (Int, String) -> Unit, onLoaded: (AdManagerAdView) -> Unit) =
        load(adsId, AdSize.MEDIUM_RECTANGLE, onFailed, onLoaded)

    private fun load(adsId: String, adSize: AdSize, onFailed: (Int, String) -> Unit, onLoaded: (AdManagerAdView) -> Unit) {
        // A new view every call: the caller must add the view passed to onLoaded to its layout
        // itself.
        val adView = AdManagerAdView(context)
        adView.adUnitId = adsId
        adView.setAdSizes(adSize)
        // The listener is set before loadAd, so neither outcome is missed.
        adView.adListener = object : AdListener() {
            override fun onAdLoaded() = onLoaded(adView)

            override fun onAdFailedToLoad(error: LoadAdError) = onFailed(error.code, error.message)
        }
        adView.loadAd(AdManagerAdRequest.Builder().build())
    }
}
