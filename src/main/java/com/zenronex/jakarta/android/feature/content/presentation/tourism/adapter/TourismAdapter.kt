/*
 * Shows a list of ContentData as tourism cards in a RecyclerView and passes taps on a card to an
 * optional callback. Both holder-creation overrides inflate the same binding through createBinding
 * and wrap it in an inner TourismViewHolder. When a holder is bound, it reads the adapter's
 * context and onItemClick.
 */
package com.zenronex.jakarta.android.feature.content.presentation.tourism.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import com.zenronex.jakarta.android.databinding.ItemContentTourismBinding
import com.zenronex.jakarta.android.feature.content.presentation.tourism.AllTourismActivity
import com.zenronex.jakarta.android.library.model.ContentData
import com.zenbevex.nucleo.presentation.viewbinding.adapter.NucleoRecyclerAdapter
import com.zenbevex.nucleo.presentation.viewbinding.adapter.viewholder.NucleoItemViewHolder
import com.zenbevex.nucleo.utils.extensions.loadImage
import com.zenbevex.utils.exts.onClick

class TourismAdapter(
    context: AllTourismActivity,
    items: ArrayList<ContentData>,
    val onItemClick: ((ContentData) -> Unit)?
) : NucleoRecyclerAdapter<ContentData>(context, items) {

    /**
     * The bind method reads this field through this@TourismAdapter, not through the holder's
     * constructor argument.
     */
    private val context: Context = context

    override fun createBinding(
        parent: ViewGroup,
        viewType: Int
    ): ViewBinding {
        // attachToParent is false because the RecyclerView attaches each item view itself.
        return ItemContentTourismBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
    }

    override fun createItemViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): NucleoItemViewHolder<ContentData> {
        // The cast holds only while createBinding returns ItemContentTourismBinding, and it fails for any
        // other binding.
        val binding =
            (createBinding(
                parent,
                viewType
            ) as ItemContentTourismBinding)
        return TourismViewHolder(
            context,
            binding
        )
    }

    /**
     * Same steps as createItemViewHolder, so both creation paths yield an identical holder.
     */
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): NucleoItemViewHolder<ContentData> {
        val binding =
            (createBinding(
                parent,
                viewType
            ) as ItemContentTourismBinding)
        return TourismViewHolder(
            context,
            binding
        )
    }

    /**
     * It is inner so bind can reach the adapter's context and onItemClick.
     */
    inner class TourismViewHolder(
        mContext: Context,
        binding: ItemContentTourismBinding
    ) : NucleoItemViewHolder<ContentData>(binding, null, null) {

        override fun bind(data: ContentData) {
            // The holder's binding is kept by the base class
            (binding as ItemContentTourismBinding).run {
                val imgTourism = imgTourism
                val pbTourism = pbTourism

                imgTourism.loadImage(
                    this@TourismAdapter.context,
                    data.imageUrl,
                    pbTourism
                )
                tvTitle.text = data.name
                // The listener is set again on every bind, so a recycled holder reports the item
                // it shows now, not one it showed before.
                root.onClick {
                    onItemClick?.invoke(data)
                }
            }

        }
    }
}
