/*
 * Shows a list of Banner items as images and passes taps to an optional callback. The base adapter
 * gets each holder from createItemViewHolder. That method takes an ItemBannerBinding from
 * createBinding and wraps it in HomeBannerViewHolder. Its bind then loads the banner's imageUrl,
 * with pbBanner passed alongside, and sets the row's click.
 */
package com.zenronex.jakarta.android.feature.home.presentation.home.adapter

import androidx.viewbinding.ViewBinding
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import com.zenronex.jakarta.R
import com.zenronex.jakarta.android.databinding.ItemBannerBinding
import com.zenronex.jakarta.android.feature.content.domain.model.response.Banner
import com.zenbevex.nucleo.presentation.viewbinding.adapter.NucleoRecyclerAdapter
import com.zenbevex.nucleo.presentation.viewbinding.adapter.viewholder.NucleoItemViewHolder
import com.zenbevex.nucleo.utils.extensions.loadImage
import com.zenbevex.utils.exts.onClick

class HomeBannerAdapter(
    val context: Context,
    items: ArrayList<Banner>,
    private val onBannerClick: ((Banner) -> Unit)?
) : NucleoRecyclerAdapter<Banner>(context, items) {

    inner class HomeBannerViewHolder(mContext: Context, mBinding: ItemBannerBinding) :
        NucleoItemViewHolder<Banner>(mBinding, null, null) {

        override fun bind(data: Banner) {

            // This cast holds only because createItemViewHolder hands over an ItemBannerBinding;
            // if createBinding returned another binding type, it would throw ClassCastException.
            with(binding as ItemBannerBinding) {
                imgBanner.loadImage(context, data.imageUrl, pbBanner)
                // The lambda captures the Banner given to this bind call. When onBannerClick is
                // null, the safe call makes taps do nothing.
                root.onClick { onBannerClick?.invoke(data) }
            }

        }
    }

    override fun createBinding(parent: ViewGroup, viewType: Int): ViewBinding {
        val inflater = LayoutInflater.from(context)
        // Inflating against parent without attaching gives the row its layout params and leaves
        // adding the view to the list.
        return ItemBannerBinding.bind(inflater.inflate(R.layout.item_banner, parent, false))
    }

    override fun createItemViewHolder(parent: ViewGroup, viewType: Int): NucleoItemViewHolder<Banner> {
        val binding = createBinding(parent, viewType)
        return HomeBannerViewHolder(context, binding as ItemBannerBinding)
    }
}
