/*
 * Shows a list of pop-up banners in which each item is either a fixed-size remote image or, when
 * the banner has no image URL, a banner ad loaded into the same container. Binding picks the path
 * for each item. Image taps go to onItemClicked, and the ad path calls onAdsLoad when the load
 * attempt ends, removing the item from the list if it fails. Each holder caches its loaded ad
 * view, so rebinding it to another ad item does not request a new ad.
 */
package com.zenronex.jakarta.android.feature.home.presentation.home.adapter

import androidx.viewbinding.ViewBinding
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import com.google.android.gms.ads.admanager.AdManagerAdView
import com.zenronex.jakarta.R
import com.zenronex.jakarta.android.databinding.ItemPopUpBannerBinding
import com.zenronex.jakarta.android.feature.content.domain.model.response.Banner
import com.zenronex.jakarta.android.feature.home.presentation.MainActivity
import com.zenronex.jakarta.android.utillities.ads.AdsHelper
import com.zenronex.jakarta.android.utillities.ads.AdsType
import com.zenronex.jakarta.android.utillities.ext.dpToPx
import com.zenbevex.nucleo.presentation.viewbinding.adapter.NucleoRecyclerAdapter
import com.zenbevex.nucleo.presentation.viewbinding.adapter.viewholder.NucleoItemViewHolder
import com.zenbevex.nucleo.utils.extensions.loadImage
import com.zenbevex.utils.exts.onClick

/**
 * context must be a MainActivity, because it is used to inflate rows, build the image view and
 * create the AdsHelper.
 */
class PopUpBannerAdapter(
    private val context: MainActivity,
    data: MutableList<Banner>,
    private val onItemClicked: ((Banner) -> Unit),
    private val onAdsLoad: ((Boolean) -> Unit),
) : NucleoRecyclerAdapter<Banner>(
    context,
    data
) {
    inner class ViewHolder(binding: ItemPopUpBannerBinding) :
        NucleoItemViewHolder<Banner>(
            binding,
            onItemClick = null,
            onItemLongClick = null
        ) {
        /**
         * Set only by a successful ad load and cleared on the image path. While it is non-null,
         * binding an ad item leaves the container unchanged instead of loading again.
         */
        var adView: AdManagerAdView? = null

        override fun bind(data: Banner) {
            with(binding as ItemPopUpBannerBinding) {
                // Only an empty imageUrl selects the ad path, so a URL made only of spaces still
                // takes the image path.
                if (data.imageUrl.isNotEmpty()) {
                    val imageView = AppCompatImageView(context).apply {
                        // The image view is built in code with a fixed 320 by 515 size passed
                        // through dpToPx, and FIT_XY stretches the picture to fill that box
                        // whatever its aspect ratio.
                        layoutParams = FrameLayout.LayoutParams(320.dpToPx, 515.dpToPx)
                        setBackgroundColor(
                            ContextCompat.getColor(
                                context,
                                R.color.colorTransparent
                            )
                        )
                        scaleType = ImageView.ScaleType.FIT_XY
                    }

                    imageView.loadImage(
                        context,
                        data.imageUrl,
                        R.drawable.ic_default,
                        false
                    )

                    // Earlier children are removed before the view is added, so a rebound holder
                    // shows only this image.
                    bannerContainer.removeAllViews()
                    // Clearing the cached ad view lets this holder load a fresh ad if it is later
                    // rebound to an item without an image.
                    adView = null
                    bannerContainer.addView(imageView)
                    // The click reports the Banner captured at this bind, so a rebound holder
                    // reports its newest item.
                    imageView.onClick {
                        onItemClicked.invoke(data)
                    }
                } else {
                    // The container is not cleared before the request, so whatever it showed from
                    // an earlier bind stays visible until the success callback replaces it.
                    if (adView == null) {
                        val adsHelper = AdsHelper(context)
                        adsHelper.loadAd(
                            AdsType.getAdsId(AdsType.BANNER_POP_UP),
                            { _, _ ->
                                // The ad failed to load: drop this item from the list
                                if (bindingAdapterPosition >= 0 && bindingAdapterPosition < items.size) {
                                    // The position is read again when the callback runs and is
                                    // checked against the list bounds, because by then the holder
                                    // may be detached (position -1) or the list may be shorter.
                                    items.removeAt(bindingAdapterPosition)
                                    notifyItemRemoved(bindingAdapterPosition)
                                }
                                // onAdsLoad receives true on both the failure path and the success
                                // path.
                                onAdsLoad.invoke(true)
                            },
                            {
                                // The loaded view is cached first, then sized to wrap its content
                                // and centred vertically in the container.
                                adView = it
                                // Configure the AdManagerAdView
                                adView?.layoutParams =
                                    FrameLayout.LayoutParams(
                                        FrameLayout.LayoutParams.WRAP_CONTENT,
                                        FrameLayout.LayoutParams.WRAP_CONTENT
                                    ).apply {
                                        gravity = Gravity.CENTER_VERTICAL
                                    }
                                onAdsLoad.invoke(true)
                                // Clearing first removes any image or earlier ad left from a
                                // previous bind, so only the new ad is shown.
                                bannerContainer.removeAllViews()
                                bannerContainer.addView(it)
                            }
                        )
                    }
                }
            }
        }
    }

    /**
     * Rows are inflated with attachToParent false, so the RecyclerView attaches them itself.
     */
    override fun createBinding(parent: ViewGroup, viewType: Int): ViewBinding {
        return ItemPopUpBannerBinding.inflate(
            LayoutInflater.from(context), parent, false
        )
    }

    /**
     * The cast holds because createBinding always inflates ItemPopUpBannerBinding.
     */
    override fun createItemViewHolder(parent: ViewGroup, viewType: Int): NucleoItemViewHolder<Banner> {
        return ViewHolder(createBinding(
            parent = parent,
            viewType = viewType
        ) as ItemPopUpBannerBinding)
    }
}
