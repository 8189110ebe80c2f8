/*
 * Lists stations by alias and reports which one the user taps. createItemViewHolder inflates
 * ItemStationDetailBinding and wraps it in StationViewHolder. bind writes the alias and sets a
 * click handler on the row root. That handler passes the bound StationWithContent to the
 * onItemClick callback given to the constructor. Taps reach the caller only through this callback,
 * since the base holder's listeners are null.
 */
package com.zenronex.jakarta.android.feature.station.presentation.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import com.zenronex.jakarta.android.databinding.ItemStationDetailBinding
import com.zenronex.jakarta.android.feature.station.domain.model.StationWithContent
import com.zenronex.jakarta.android.feature.station.presentation.ListStationActivity
import com.zenbevex.nucleo.presentation.viewbinding.adapter.NucleoRecyclerAdapter
import com.zenbevex.nucleo.presentation.viewbinding.adapter.viewholder.NucleoItemViewHolder
import com.zenbevex.utils.exts.onClick
import java.util.ArrayList

/**
 * Adapter of station.
 */
class ListStationAdapter(context: ListStationActivity,
                         items: ArrayList<StationWithContent>,
                         val onItemClick: ((StationWithContent) -> Unit)?) :
    NucleoRecyclerAdapter<StationWithContent>(context, items) {

    /**
     * Keeps the activity as a plain Context, which createItemViewHolder passes to each holder.
     */
    val context: Context = context

    /**
     * Inner class of station view holder.
     */
    inner class StationViewHolder(
        mContext: Context,
        binding: ItemStationDetailBinding)
        : NucleoItemViewHolder<StationWithContent>(
        binding, null, null
    ) {
        override fun bind(model: StationWithContent) {
            val binding = this.binding as ItemStationDetailBinding
            binding.tvStation.text = model.alias

            // The handler is replaced on every bind, so a recycled row reports the station it
            // currently shows rather than the one it first held. When onItemClick is null, taps do
            // nothing.
            binding.root.apply {
                onClick {
                    onItemClick?.invoke(model)
                }
            }
        }
    }

    override fun createBinding(parent: ViewGroup, viewType: Int): ViewBinding {
        return ItemStationDetailBinding.inflate(LayoutInflater.from(parent.context), parent, false)
    }

    override fun createItemViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): NucleoItemViewHolder<StationWithContent> {
        val binding = createBinding(parent, viewType)
        // The cast holds because createBinding always inflates ItemStationDetailBinding.
        return StationViewHolder(context, binding as ItemStationDetailBinding)
    }

}
