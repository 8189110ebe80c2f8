/*
 * Shows a list of Lifestyle entries in which exactly one row is marked as selected, starting with
 * the first. The selected row gets a white card and shows its name, while every other row gets a
 * translucent card and hides its name. Each holder reads the adapter's shared selectedPosition
 * when it binds. A tap reports the item to the callback and, if the selection moved, asks the
 * adapter to rebind both the old and the new row.
 */
package com.zenronex.jakarta.android.feature.home.presentation.home.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.zenronex.jakarta.R
import com.zenronex.jakarta.android.databinding.ItemLifestyleBinding
import com.zenronex.jakarta.android.feature.content.domain.model.response.Lifestyle
import com.zenbevex.nucleo.presentation.viewbinding.adapter.NucleoRecyclerAdapter
import com.zenbevex.nucleo.presentation.viewbinding.adapter.viewholder.NucleoItemViewHolder
import com.zenbevex.nucleo.utils.extensions.loadImage
import com.zenbevex.utils.exts.onClick

/**
 * onItemClick may be null, in which case a tap still moves the selection but reports nothing.
 */
class HomeLifestyleAdapter(
    private val context: Context,
    items: MutableList<Lifestyle>,
    private val onItemClick: ((Lifestyle) -> Unit)?
) : NucleoRecyclerAdapter<Lifestyle>(context, items) {

    // The first item starts out selected
    private var selectedPosition = 0

    override fun createBinding(parent: ViewGroup, viewType: Int): ViewBinding {
        val ui = ItemLifestyleBinding.inflate(LayoutInflater.from(context), parent, false)
        return ui
    }

    override fun createItemViewHolder(parent: ViewGroup, viewType: Int): NucleoItemViewHolder<Lifestyle> {
        // The cast holds because createBinding in this class always inflates ItemLifestyleBinding.
        return HomeLifestyleViewHolder(context, createBinding(parent, viewType) as ItemLifestyleBinding)
    }

    inner class HomeLifestyleViewHolder(mContext: Context, mBinding: ItemLifestyleBinding) :
        NucleoItemViewHolder<Lifestyle>(mBinding, null, null) {

        override fun bind(data: Lifestyle) {
            with(binding as ItemLifestyleBinding) {
                imgLifestyle.loadImage(context, data.logo.url, pbLifestyle)

                // With selectedPosition 0, row 0 gets colorWhite and a visible name, while row 2
                // gets colorWhiteAlpha30 and a hidden name.
                val colorBackground = if (absoluteAdapterPosition == selectedPosition) {
                    ContextCompat.getColor(context, R.color.colorWhite)
                } else {
                    ContextCompat.getColor(context, R.color.colorWhiteAlpha30)
                }
                root.setCardBackgroundColor(colorBackground)

                tvLifestyle.text = data.name
                tvLifestyle.isVisible = absoluteAdapterPosition == selectedPosition

                // The position is read when the tap happens, not when the row was bound, so a row
                // that has moved reports its current index.
                root.onClick {
                    val position = absoluteAdapterPosition
                    // NO_POSITION means the holder is not currently tied to an adapter row, so the
                    // tap is ignored.
                    if (position != RecyclerView.NO_POSITION) {
                        // The callback fires even when the already selected row is tapped again;
                        // only the selection update below is skipped.
                        onItemClick?.invoke(items[position])
                        val previousSelector = selectedPosition
                        // selectedPosition is set before the notify calls because the rebinds read
                        // it. For example, if row 0 is selected and row 3 is tapped, row 0 rebinds
                        // as translucent and row 3 rebinds as white.
                        if (previousSelector != position) {
                            selectedPosition = position
                            notifyItemChanged(previousSelector)
                            notifyItemChanged(selectedPosition)
                        }
                    }
                }
            }
        }
    }
}
