/*
 * Shows Banner items as image-only rows with a loading progress view, and forwards taps to an
 * optional callback. Each row inflates ItemTourismBinding and is wrapped in the inner
 * HomeTourismViewHolder, whose bind loads the Banner's imageUrl. The holder reads the adapter's
 * viewContext and onItemClick.
 */
package com.zenronex.jakarta.android.feature.home.presentation.home.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.zenronex.jakarta.android.databinding.ItemTourismBinding
import com.zenronex.jakarta.android.feature.content.domain.model.response.Banner
import com.zenbevex.nucleo.presentation.viewbinding.adapter.NucleoRecyclerAdapter
import com.zenbevex.nucleo.presentation.viewbinding.adapter.viewholder.NucleoItemViewHolder
import com.zenbevex.nucleo.utils.extensions.loadImage
import com.zenbevex.utils.exts.onClick
import java.util.ArrayList

class HomeTourismAdapter(
    context: Context,
    items: MutableList<Banner>,
    private val onItemClick: ((Banner) -> Unit)?,
) : NucleoRecyclerAdapter<Banner>(context, items) {

    val viewContext: Context = context

    override fun createBinding(
        parent: ViewGroup,
        viewType: Int
    ): ViewBinding {
        // attachToParent is false because RecyclerView attaches item views itself.
        return ItemTourismBinding.inflate(LayoutInflater.from(viewContext), parent, false)
    }

    override fun createItemViewHolder(parent: ViewGroup, viewType: Int): NucleoItemViewHolder<Banner> {
        // The cast holds because createBinding only returns an ItemTourismBinding.
        return HomeTourismViewHolder(viewContext, createBinding(parent, viewType) as ItemTourismBinding)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Builds the same holder as createItemViewHolder, so both creation paths give the same
        // row.
        return HomeTourismViewHolder(viewContext, createBinding(parent, viewType) as ItemTourismBinding)
    }

    inner class HomeTourismViewHolder(
        mContext: Context,
        mBinding: ItemTourismBinding
    ) : NucleoItemViewHolder<Banner>(mBinding, null, null) {

        override fun bind(data: Banner) {
            // Narrows the base holder's binding to the ItemTourismBinding it was built from.
            val binding = this.binding as ItemTourismBinding
            // Only the image is bound here; the row shows no name text.
            binding.imgTourism.loadImage(
                viewContext,
                data.imageUrl,
                binding.pbTourism
            )

            // Re-set on each bind, so a recycled row reports the Banner it currently shows; a null
            // onItemClick leaves taps with no effect.
            binding.root.onClick {
                onItemClick?.invoke(data)
            }
        }
    }

}
