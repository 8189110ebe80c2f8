/*
 * Renders ContentData items as ItemCulinaryRecommendationBinding rows. createItemViewHolder
 * inflates a new binding through createBinding and wraps it in CulinaryRecommendationViewHolder.
 * That holder's bind fills in the image, name, address and price and passes row taps to
 * onItemClick. The item list itself is handed to NucleoRecyclerAdapter.
 */
package com.zenronex.jakarta.android.feature.content.presentation.culinary.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import com.zenronex.jakarta.android.databinding.ItemCulinaryRecommendationBinding
import com.zenronex.jakarta.android.feature.content.presentation.culinary.AllCulinaryRecommendationActivity
import com.zenronex.jakarta.android.library.model.ContentData
import com.zenbevex.nucleo.presentation.viewbinding.adapter.NucleoRecyclerAdapter
import com.zenbevex.nucleo.presentation.viewbinding.adapter.viewholder.NucleoItemViewHolder
import com.zenbevex.nucleo.utils.extensions.loadImage
import com.zenbevex.utils.exts.onClick

/**
 * context is typed as AllCulinaryRecommendationActivity, so only that activity can build this
 * adapter. The same context goes to every holder and to loadImage.
 */
class CulinaryRecommendationAdapter(
    private val context: AllCulinaryRecommendationActivity,
    items: ArrayList<ContentData>,
    private val onItemClick: ((ContentData) -> Unit)?
) : NucleoRecyclerAdapter<ContentData>(context, items) {

    override fun createBinding(parent: ViewGroup, viewType: Int): ViewBinding =
        ItemCulinaryRecommendationBinding.inflate(LayoutInflater.from(parent.context), parent, false)

    override fun createItemViewHolder(
        parent: ViewGroup, viewType: Int
    ): NucleoItemViewHolder<ContentData> = CulinaryRecommendationViewHolder(
        context, createBinding(parent, viewType) as ItemCulinaryRecommendationBinding
    )

    /**
     * The holder is inner so that bind can reach the adapter's context and onItemClick.
     */
    inner class CulinaryRecommendationViewHolder(
        mContext: Context, binding: ItemCulinaryRecommendationBinding
    ) : NucleoItemViewHolder<ContentData>(binding, null, null) {
        override fun bind(data: ContentData) {
            // Holders are always built from ItemCulinaryRecommendationBinding in createItemViewHolder, so
            // this cast matches.
            val binding = binding as ItemCulinaryRecommendationBinding

            binding.apply {
                imgCulinary.loadImage(context, data.imageUrl)
                tvName.text = data.name
                tvAddress.text = data.address
                tvPrice.text = data.priceText
                // The listener is set again on every bind, so a recycled row reports the item it
                // shows now. When onItemClick is null, taps do nothing.
                root.onClick { onItemClick?.invoke(data) }
            }
        }
    }
}
