/*
 * A RelativeLayout that shows one ad banner. Its init block builds a RemoteConfigHelper and
 * initializes remote config with the XML defaults. Later, loadAd or loadThankYouAd resolves an ad
 * item and passes it to AdsHelper. That helper either calls the first callback, which hides the
 * container, or the second, which puts the returned ad view into it.
 */
package com.zenronex.jakarta.android.utillities.ads

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import androidx.appcompat.app.AppCompatActivity
import com.zenronex.jakarta.R
import com.zenronex.jakarta.android.databinding.LayoutAdsBannerBinding
import com.zenbevex.utils.RemoteConfigHelper
import com.zenbevex.utils.exts.applyPadding
import com.zenbevex.utils.exts.gone
import com.zenbevex.utils.exts.visible

class MRTJAdView(
  context: Context, attrs: AttributeSet?
) : RelativeLayout(context, attrs) {

  // The banner layout is a <merge> root, so it is inflated directly into this view
  private val bindingLazy: Lazy<LayoutAdsBannerBinding> = lazy {
    LayoutAdsBannerBinding.inflate(LayoutInflater.from(context), this)
  }

  /**
   * The first access to binding inflates the layout, so nothing is inflated until a load or
   * padding call.
   */
  private val binding: LayoutAdsBannerBinding
    get() = bindingLazy.value

  init {
    // The safe cast gives null when the view is built with a non-activity context, and the builder
    // then receives null.
    val remoteConfigHelper = RemoteConfigHelper.Builder(context as? AppCompatActivity).apply {
      defaultsConfig = R.xml.remote_config_defaults
    }.build()
    // Applies the settings and the XML defaults, then loads the cached config values
    remoteConfigHelper.remoteConfig.setConfigSettingsAsync(remoteConfigHelper.configSettings)
    remoteConfigHelper.remoteConfig.setDefaultsAsync(remoteConfigHelper.defaultsConfig ?: 0)
    remoteConfigHelper.remoteConfig.ensureInitialized()
  }

  fun loadAd(
    pageType: AdsType,
    onAdsHidden: (() -> Unit)? = null,
    onAdsShow: (() -> Unit)? = null
  ) {
    with(binding) {
      val adItem = AdsType.getAdItem(pageType)
      // The failure callback ignores both of its arguments.
      AdsHelper(context).loadAdBanner(adItem, { _, _ ->
        containerBanner.gone()
        onAdsHidden?.invoke()
      }, { adView ->
        containerBanner.visible()
        // Clearing the container first makes a repeated load replace the old banner rather than
        // stack a second one beside it.
        containerBanner.removeAllViews()
        containerBanner.addView(adView)
        onAdsShow?.invoke()
      })
    }
  }

  fun loadThankYouAd(
    stationName: String,
    onAdsHidden: (() -> Unit)? = null,
    onAdsShow: (() -> Unit)? = null
  ) {
    with(binding) {
      val adItem = AdsType.getThankYouAdItem(stationName)
      AdsHelper(context).loadAdBanner(adItem, { _, _ ->
        containerBanner.gone()
        onAdsHidden?.invoke()
      }, { adView ->
        containerBanner.visible()
        containerBanner.removeAllViews()
        containerBanner.addView(adView)
        onAdsShow?.invoke()
      })
    }
  }

  fun setBannerPadding(
    top: Int,
    bottom: Int = resources.getDimensionPixelSize(R.dimen.dimen_0dp)
  ) {
    // Start and end always use the same dimension as the default bottom, so only top and bottom
    // vary.
    val start = resources.getDimensionPixelSize(R.dimen.dimen_0dp)
    val end = resources.getDimensionPixelSize(R.dimen.dimen_0dp)
    binding.containerBanner.applyPadding(start, top, end, bottom)
  }
}
