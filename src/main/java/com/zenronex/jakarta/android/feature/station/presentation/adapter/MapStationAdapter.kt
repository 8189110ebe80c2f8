/*
 * Shows a station's map images in a list, one image per String item, and reports which image is
 * tapped. createItemViewHolder inflates ItemStationMapBinding and wraps it in
 * MapStationViewHolder. bind loads the string into the image view and sets a row click handler
 * that passes the same string to the onItemClick callback.
 */
package com.zenronex.jakarta.android.feature.station.presentation.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import com.zenronex.jakarta.R
import com.zenronex.jakarta.android.databinding.ItemStationMapBinding
import com.zenronex.jakarta.android.feature.station.presentation.DetailStationActivity
import com.zenbevex.nucleo.presentation.viewbinding.adapter.NucleoRecyclerAdapter
import com.zenbevex.nucleo.presentation.viewbinding.adapter.viewholder.NucleoItemViewHolder
import com.zenbevex.nucleo.utils.extensions.load
import com.zenbevex.utils.exts.onClick
import java.util.ArrayList

/**
 * Adapter of image map station.
 */
class MapStationAdapter(context: DetailStationActivity,
                        items: ArrayList<String>,
                        val onItemClick: ((String) -> Unit)?
) : NucleoRecyclerAdapter<String>(context, items) {

    /**
     * Holds the activity as a Context so bind can load images through it.
     */
    val context: Context = context

    /**
     * Inner class of map station view holder.
     */
    inner class MapStationViewHolder(
        mContext: Context,
        binding: ItemStationMapBinding
    ) : NucleoItemViewHolder<String>(binding, null, null) {

        /**
         * The item string goes straight to load, so whatever image reference the caller puts in
         * items decides what each row shows.
         */
        override fun bind(model: String) {
            val binding = this.binding as ItemStationMapBinding
            binding.imgStationMap.load(
                this@MapStationAdapter.context, model,
                R.drawable.ic_default, false
            )


            // Setting the handler again on each bind makes a recycled row report its current
            // string. A null onItemClick leaves taps without effect, since the base holder also
            // gets null listeners.
            binding.root.apply {
                onClick {
                    onItemClick?.invoke(model)
                }
            }
        }
    }

    override fun createBinding(parent: ViewGroup, viewType: Int): ViewBinding {
        return ItemStationMapBinding.inflate(LayoutInflater.from(parent.context), parent, false)
    }

    override fun createItemViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): NucleoItemViewHolder<String> {
        val binding = createBinding(parent, viewType)
        // The cast holds because createBinding always inflates ItemStationMapBinding.
        return MapStationViewHolder(context, binding as ItemStationMapBinding)
    }

}
