/*
 * Binds Station rows for a list whose mode is set by showPrice. In price mode each row shows a
 * price container, and otherwise it shows a station image. Rows with a discount also show promo
 * notes. Taps on a row go to the optional onItemClicked callback. showPrice is read at bind time,
 * so changing it affects rows only when they are bound again.
 */
package com.zenronex.jakarta.android.feature.home.presentation.home.adapter

import androidx.viewbinding.ViewBinding
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import com.zenronex.jakarta.R
import com.zenronex.jakarta.android.databinding.ItemStationBinding
import com.zenronex.jakarta.android.feature.station.domain.model.Station
import com.zenronex.jakarta.android.utillities.ext.formatRupiah
import com.zenbevex.nucleo.presentation.viewbinding.adapter.NucleoRecyclerAdapter
import com.zenbevex.nucleo.presentation.viewbinding.adapter.viewholder.NucleoItemViewHolder
import com.zenbevex.utils.exts.hide
import com.zenbevex.utils.exts.onClick
import com.zenbevex.utils.exts.show

/**
 * onItemClicked may be null, in which case tapping a row does nothing.
 */
class StationAdapter(
    private val context: Context,
    items: ArrayList<Station>,
    private val onItemClicked: ((Station) -> Unit)?,
    var showPrice: Boolean
) : NucleoRecyclerAdapter<Station>(
    context,
    items
) {
    inner class HomeStationViewHolder(mContext: Context, mBinding: ItemStationBinding) :
        NucleoItemViewHolder<Station>(
            mBinding,
            onItemClick = null,
            onItemLongClick = null
        ) {
        override fun bind(data: Station) {
            with(binding as ItemStationBinding) {
                tvStation.text = data.alias
                root.onClick { onItemClicked?.invoke(data) }
                // The price container and the station image are toggled by the same flag in
                // opposite directions, so exactly one of them is visible.
                if (showPrice) {
                    containerPrice.show()
                } else {
                    containerPrice.hide()
                }
                if (!showPrice) {
                    imgStation.show()
                } else {
                    imgStation.hide()
                }
                // Promo notes depend only on the station's hasDiscount, whatever the value of
                // showPrice.
                if (data.hasDiscount) {
                    tvPromoNotes.show()
                } else {
                    tvPromoNotes.hide()
                }
                // tvPrice is written only in price mode. Otherwise it keeps any text set by an
                // earlier bind.
                if (showPrice) {
                    val price = data.price
                    // Only an exact 0.0 shows the label_free string. Any other value, such as
                    // 12500.0, is passed to formatRupiah.
                    tvPrice.text = if (price == 0.0) {
                        tvPrice.context.getString(R.string.label_free)
                    } else {
                        price.formatRupiah()
                    }
                }
            }
        }
    }

    override fun createBinding(parent: ViewGroup, viewType: Int): ViewBinding {
        return ItemStationBinding.inflate(
            LayoutInflater.from(context), parent, false
        )
    }

    override fun createItemViewHolder(parent: ViewGroup, viewType: Int): NucleoItemViewHolder<Station> {
        // The cast holds because createBinding always inflates ItemStationBinding.
        return HomeStationViewHolder(context, createBinding(
            parent = parent,
            viewType = viewType
        ) as ItemStationBinding)
    }
}
