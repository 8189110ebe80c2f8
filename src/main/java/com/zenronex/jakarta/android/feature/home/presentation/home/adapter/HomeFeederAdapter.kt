/*
 * Renders Banner items in the feeder layout and passes taps to an optional callback. Each row is
 * an image with pbFeeder passed to loadImage. createItemViewHolder takes an ItemFeederBinding from
 * createBinding and wraps it in HomeFeederViewHolder. Its bind loads the banner's imageUrl into
 * imgFeeder and sets the click on the row.
 */
package com.zenronex.jakarta.android.feature.home.presentation.home.adapter

import androidx.viewbinding.ViewBinding
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import com.zenronex.jakarta.R
import com.zenronex.jakarta.android.databinding.ItemFeederBinding
import com.zenronex.jakarta.android.feature.content.domain.model.response.Banner
import com.zenbevex.nucleo.presentation.viewbinding.adapter.NucleoRecyclerAdapter
import com.zenbevex.nucleo.presentation.viewbinding.adapter.viewholder.NucleoItemViewHolder
import com.zenbevex.nucleo.utils.extensions.loadImage
import com.zenbevex.utils.exts.onClick

class HomeFeederAdapter(
    val context: Context,
    items: ArrayList<Banner>,
    private val onFeederClick: ((Banner) -> Unit)?
) : NucleoRecyclerAdapter<Banner>(context, items) {

    inner class HomeFeederViewHolder(mContext: Context, mBinding: ItemFeederBinding) :
        NucleoItemViewHolder<Banner>(mBinding, null, null) {

        override fun bind(data: Banner) {

            // This is safe only because createItemViewHolder supplies an ItemFeederBinding; any
            // other binding type here throws ClassCastException.
            with(binding as ItemFeederBinding) {
                this.imgFeeder.loadImage(context, data.imageUrl, this.pbFeeder)
                // The lambda captures the Banner of this bind call. A null onFeederClick makes
                // taps do nothing.
                root.onClick { onFeederClick?.invoke(data) }
            }

        }
    }

    override fun createBinding(parent: ViewGroup, viewType: Int): ViewBinding {
        val inflater = LayoutInflater.from(context)
        // parent supplies layout params, while false leaves attaching the row to the list.
        return ItemFeederBinding.bind(inflater.inflate(R.layout.item_feeder, parent, false))
    }

    override fun createItemViewHolder(parent: ViewGroup, viewType: Int): NucleoItemViewHolder<Banner> {
        val binding = createBinding(parent, viewType)
        return HomeFeederViewHolder(context, binding as ItemFeederBinding)
    }
}
