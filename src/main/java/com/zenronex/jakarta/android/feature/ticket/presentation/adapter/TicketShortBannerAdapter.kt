/*
 * Shows a RecyclerView list of banner images: each row inflates the short-banner layout, loads the
 * banner's image URL and sends card clicks to the optional callback. Both view-holder factories
 * build the same inner holder through createBinding, so the cast in bind always matches.
 */
package com.zenronex.jakarta.android.feature.ticket.presentation.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.zenronex.jakarta.android.databinding.ItemShortBannerBinding
import com.zenronex.jakarta.android.feature.content.domain.model.response.Banner
import com.zenbevex.nucleo.presentation.viewbinding.adapter.NucleoRecyclerAdapter
import com.zenbevex.nucleo.presentation.viewbinding.adapter.viewholder.NucleoItemViewHolder
import com.zenbevex.nucleo.utils.extensions.loadImage
import com.zenbevex.utils.exts.onClick

/**
 * Adapter for short promo banners; each item is bound as a Banner by the view holder,
 * and a null onItemClick leaves cards clickable but inert.
 */
class TicketShortBannerAdapter(
    private val context: Context,
    items: ArrayList<Banner>,
    private val onItemClick: ((Banner) -> Unit)?
) : NucleoRecyclerAdapter<Banner>(context, items) {

    inner class HomeShortBannerViewHolder(
        mContext: Context,
        mBinding: ItemShortBannerBinding
    ) : NucleoItemViewHolder<Banner>(mBinding, null, null) {

        override fun bind(data: Banner) {
            with(binding as ItemShortBannerBinding) {
                // The holder, being inner, uses the adapter's context; pbBanner goes to loadImage
                // along with the URL.
                imgBanner.loadImage(context, data.imageUrl, pbBanner)
                // The whole card forwards clicks to the adapter's listener
                root.onClick {
                    onItemClick?.invoke(data)
                }
            }
        }
    }

    override fun createBinding(parent: ViewGroup, viewType: Int): ViewBinding {
        // attachToParent is false because RecyclerView adds the returned view itself; the parent
        // only supplies layout params.
        return ItemShortBannerBinding.inflate(LayoutInflater.from(context), parent, false)
    }

    override fun createItemViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): NucleoItemViewHolder<Banner> {
        return HomeShortBannerViewHolder(context, createBinding(parent, viewType) as ItemShortBannerBinding)
    }

    /**
     * Builds the same holder as createItemViewHolder, so rows match whichever path creates them.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return HomeShortBannerViewHolder(context, createBinding(parent, viewType) as ItemShortBannerBinding)
    }
}
