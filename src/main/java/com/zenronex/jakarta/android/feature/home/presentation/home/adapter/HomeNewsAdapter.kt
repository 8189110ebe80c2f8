/*
 * Shows Banner items in a RecyclerView as an image with a progress view and a title, and passes
 * taps to an optional callback. Each row inflates ItemNewsBinding, is wrapped in the inner
 * HomeNewsViewHolder, and bind fills it from one Banner.
 */
package com.zenronex.jakarta.android.feature.home.presentation.home.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.zenronex.jakarta.android.databinding.ItemNewsBinding
import com.zenronex.jakarta.android.feature.content.domain.model.response.Banner
import com.zenbevex.nucleo.presentation.viewbinding.adapter.NucleoRecyclerAdapter
import com.zenbevex.nucleo.presentation.viewbinding.adapter.viewholder.NucleoItemViewHolder
import com.zenbevex.nucleo.utils.extensions.loadImage
import com.zenbevex.utils.exts.onClick
import java.util.ArrayList

class HomeNewsAdapter(
    context: Context,
    items: ArrayList<Banner>,
    private val onItemClick: ((Banner) -> Unit)?
) : NucleoRecyclerAdapter<Banner>(context, items) {

    val viewContext: Context = context

    override fun createBinding(
        parent: ViewGroup,
        viewType: Int
    ): ViewBinding {
        // attachToParent is false because RecyclerView adds item views itself, and a view that
        // already has a parent cannot be added again.
        return ItemNewsBinding.inflate(LayoutInflater.from(viewContext), parent, false)
    }

    override fun createItemViewHolder(parent: ViewGroup, viewType: Int): NucleoItemViewHolder<Banner> {
        // The cast holds because createBinding only ever returns an ItemNewsBinding.
        return HomeNewsViewHolder(viewContext, createBinding(parent, viewType) as ItemNewsBinding)
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        // Builds the same holder as createItemViewHolder, so both creation paths give identical
        // rows.
        return HomeNewsViewHolder(viewContext, createBinding(parent, viewType) as ItemNewsBinding)
    }

    /**
     * Inner so bind can reach the adapter's viewContext and onItemClick.
     */
    inner class HomeNewsViewHolder(
        mContext: Context,
        mBinding: ItemNewsBinding
    ) : NucleoItemViewHolder<Banner>(mBinding, null, null) {

        override fun bind(data: Banner) {
            val binding = this.binding as ItemNewsBinding
            binding.imgNews.loadImage(
                viewContext,
                data.imageUrl,
                binding.pbNews
            )
            binding.tvNews.text = data.name

            // Re-set on every bind, so a recycled row reports the Banner it now shows; a null
            // onItemClick makes taps do nothing.
            binding.root.onClick {
                onItemClick?.invoke(data)
            }
        }
    }
}
