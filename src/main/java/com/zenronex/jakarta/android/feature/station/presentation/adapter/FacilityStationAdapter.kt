/*
 * Shows a station's facilities as rows, each pairing an icon loaded from a URL with two variants
 * of the facility name. createItemViewHolder inflates ItemStationFacilityBinding and hands it to
 * FacilityStationViewHolder. That holder's bind loads the icon with the adapter's context and sets
 * both labels. The fullWidth flag is fixed at construction and decides whether each bound row is
 * stretched to its parent's width.
 */
package com.zenronex.jakarta.android.feature.station.presentation.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import com.zenronex.jakarta.R
import com.zenronex.jakarta.android.databinding.ItemStationFacilityBinding
import com.zenronex.jakarta.android.feature.station.domain.model.FacilityStationItem
import com.zenbevex.nucleo.presentation.viewbinding.adapter.NucleoRecyclerAdapter
import com.zenbevex.nucleo.presentation.viewbinding.adapter.viewholder.NucleoItemViewHolder
import com.zenbevex.nucleo.utils.extensions.load
import java.util.ArrayList

/**
 * Adapter of facility station.
 */
class FacilityStationAdapter(
    val context: Context,
    items: ArrayList<FacilityStationItem>,
    val fullWidth: Boolean
) : NucleoRecyclerAdapter<FacilityStationItem>(context, items) {

    /**
     * Inner class of facility view holder.
     */
    inner class FacilityStationViewHolder(
        mContext: Context,
        binding: ItemStationFacilityBinding
    ) : NucleoItemViewHolder<FacilityStationItem>(binding, null, null) {

        override fun bind(model: FacilityStationItem) {
            val binding = this.binding as ItemStationFacilityBinding
            val image = model.facility.icon.url
            // Loading uses the outer adapter's context rather than the holder's constructor
            // argument, with the icon URL taken from the nested facility model.
            binding.imgFacility.load(this@FacilityStationAdapter.context, image,
                R.drawable.img_marti_profile, false)

            val facility = model.facility
            // The id and en variants of the same name go to separate labels, so every row shows
            // both.
            binding.tvFacilityId.text = facility.name.id
            binding.tvFacilityEn.text = facility.name.en

            // Reassigning the params through the setter makes the row request a new layout at
            // MATCH_PARENT width. If the root has no params yet, the width stays as the layout
            // file sets it. Because fullWidth never changes for an adapter, a recycled row never
            // needs its width restored.
            if (fullWidth) {
                val root = binding.root
                root.layoutParams?.let {
                    it.width = ViewGroup.LayoutParams.MATCH_PARENT
                    root.layoutParams = it
                }
            }
        }
    }

    override fun createBinding(parent: ViewGroup, viewType: Int): ViewBinding {
        return ItemStationFacilityBinding.inflate(LayoutInflater.from(parent.context), parent, false)
    }

    override fun createItemViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): NucleoItemViewHolder<FacilityStationItem> {
        val binding = createBinding(parent, viewType)
        // The cast holds because createBinding always inflates ItemStationFacilityBinding.
        return FacilityStationViewHolder(context, binding as ItemStationFacilityBinding)
    }

}
