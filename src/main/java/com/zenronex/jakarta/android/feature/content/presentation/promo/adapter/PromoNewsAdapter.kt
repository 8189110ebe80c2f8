/*
 * Binds ContentData values to ItemPromoNewsBinding rows for a RecyclerView built on
 * NucleoRecyclerAdapter. createItemViewHolder inflates a row through createBinding and wraps it in
 * the inner PromoNewsViewHolder, which reads the adapter's limitImageHeight and onItemClick
 * directly. Each bind loads imageUrl into the image with pbPromo passed along, shows name as the
 * title, and forwards taps to the optional callback.
 */
package com.zenronex.jakarta.android.feature.content.presentation.promo.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import com.zenronex.jakarta.android.databinding.ItemPromoNewsBinding
import com.zenronex.jakarta.android.library.model.ContentData
import com.zenronex.jakarta.android.library.ui.ContentSeeAllActivity
import com.zenronex.jakarta.android.utillities.ext.dpToPx
import com.zenbevex.nucleo.presentation.viewbinding.adapter.NucleoRecyclerAdapter
import com.zenbevex.nucleo.presentation.viewbinding.adapter.viewholder.NucleoItemViewHolder
import com.zenbevex.nucleo.utils.extensions.loadImage
import com.zenbevex.utils.exts.onClick

class PromoNewsAdapter(
    context: ContentSeeAllActivity<*>,
    items: ArrayList<ContentData>,
    private val onItemClick: ((ContentData) -> Unit)?,
    private val limitImageHeight: Boolean
) : NucleoRecyclerAdapter<ContentData>(context, items) {

    private val context: Context = context

    override fun createBinding(parent: ViewGroup, viewType: Int): ViewBinding =
        ItemPromoNewsBinding.inflate(LayoutInflater.from(parent.context), parent, false)

    override fun createItemViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): NucleoItemViewHolder<ContentData> {
        val binding = createBinding(parent, viewType)
        return PromoNewsViewHolder(context, binding as ItemPromoNewsBinding)
    }

    inner class PromoNewsViewHolder(
        mContext: Context,
        binding: ItemPromoNewsBinding,
    ) : NucleoItemViewHolder<ContentData>(binding, null, null) {

        override fun bind(data: ContentData) {
            with(binding as ItemPromoNewsBinding) {
                // With the flag off, maxHeight is left as the layout sets it; with it on, the
                // height is capped at 171 dp converted to pixels.
                if (limitImageHeight) {
                    imgPromo.maxHeight = 171.dpToPx
                }
                imgPromo.loadImage(context, data.imageUrl, pbPromo)
                tvTitle.text = data.name

                // Set again on every bind so a recycled row reports its current item; a null
                // onItemClick makes taps do nothing.
                root.onClick {
                    onItemClick?.invoke(data)
                }
            }
        }
    }
}
