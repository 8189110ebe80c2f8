/*
 * Shows a list of banners in a RecyclerView, each row displaying the banner image and passing taps
 * to an optional callback. Each row's ItemShortBannerNewsBinding is wrapped in the inner view
 * holder. The holder's bind loads the image while the progress view is shown and attaches the
 * click handler.
 */
package com.zenronex.jakarta.android.feature.content.presentation.news.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.zenronex.jakarta.android.databinding.ItemShortBannerNewsBinding
import com.zenronex.jakarta.android.feature.content.domain.model.response.Banner
import com.zenbevex.nucleo.presentation.viewbinding.adapter.NucleoRecyclerAdapter
import com.zenbevex.nucleo.presentation.viewbinding.adapter.viewholder.NucleoItemViewHolder
import com.zenbevex.nucleo.utils.extensions.loadImage
import com.zenbevex.utils.exts.onClick

class NewsShortBannerAdapter(
    val context: Context,
    items: ArrayList<Banner>,
    val onBannerClick: ((banner: Banner) -> Unit)?
) : NucleoRecyclerAdapter<Banner>(context, items) {
    inner class NewsShortBannerViewHolder(mContext: Context, mBinding: ItemShortBannerNewsBinding) : NucleoItemViewHolder<Banner>(mBinding, null, null) {
        override fun bind(data: Banner) {
            val banner: Banner = data
            (binding as ItemShortBannerNewsBinding).apply {
                imgBanner.loadImage(
                    context,
                    banner.imageUrl,
                    pbBanner
                )

                root.onClick {
                    // With a null callback the safe call makes taps do nothing.
                    onBannerClick?.invoke(banner)
                }
            }
        }
    }

    override fun createBinding(parent: ViewGroup, viewType: Int): ViewBinding {
        // attachToRoot is false because the RecyclerView attaches row views itself.
        return ItemShortBannerNewsBinding.inflate(LayoutInflater.from(context), parent, false)
    }

    override fun createItemViewHolder(parent: ViewGroup, viewType: Int): NucleoItemViewHolder<Banner> {
        return NewsShortBannerViewHolder(context, createBinding(parent, viewType) as ItemShortBannerNewsBinding)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Builds the same holder as createItemViewHolder, so both creation paths produce identical
        // rows.
        return NewsShortBannerViewHolder(context, createBinding(parent, viewType) as ItemShortBannerNewsBinding)
    }
}
