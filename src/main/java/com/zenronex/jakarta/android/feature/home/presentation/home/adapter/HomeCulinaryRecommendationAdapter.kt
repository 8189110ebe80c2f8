/*
 * Shows ContentData items as recommendation images and passes taps to an optional callback.
 * createItemViewHolder takes the view from createBinding and casts it to
 * ItemBannerCulinaryRecommendationBinding. It then wraps it in the inner
 * HomeCulinaryRecommendationViewHolder, whose bind loads each item's imageUrl and sets the row's
 * click. Unlike the banner and feeder rows, no progress indicator is passed to loadImage here.
 */
package com.zenronex.jakarta.android.feature.home.presentation.home.adapter

import androidx.viewbinding.ViewBinding
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import com.zenronex.jakarta.R
import com.zenronex.jakarta.android.databinding.ItemBannerCulinaryRecommendationBinding
import com.zenronex.jakarta.android.library.model.ContentData
import com.zenbevex.nucleo.presentation.viewbinding.adapter.NucleoRecyclerAdapter
import com.zenbevex.nucleo.presentation.viewbinding.adapter.viewholder.NucleoItemViewHolder
import com.zenbevex.nucleo.utils.extensions.loadImage
import com.zenbevex.utils.exts.onClick

class HomeCulinaryRecommendationAdapter(
    val context: Context,
    items: MutableList<ContentData>,
    private val onRecommendationClick: ((ContentData) -> Unit)?
) : NucleoRecyclerAdapter<ContentData>(
    context,
    items
) {
    var recommendations: List<ContentData>? = null
    inner class HomeCulinaryRecommendationViewHolder(mContext: Context, binding: ItemBannerCulinaryRecommendationBinding) :
        NucleoItemViewHolder<ContentData>(
            binding, null, null
        ) {
        override fun bind(data: ContentData) {
            // The cast relies on createItemViewHolder handing over exactly this binding type;
            // changing createBinding alone would make it throw ClassCastException.
            with(binding as ItemBannerCulinaryRecommendationBinding) {
                this.imgFeeder.loadImage(context, data.imageUrl)
                // The lambda captures the data of this bind call, so a tap reports the item the
                // row was last bound to. With a null callback, nothing happens.
                root.onClick {
                    onRecommendationClick?.invoke(data)
                }
            }
        }
    }
    override fun createBinding(parent: ViewGroup, viewType: Int): ViewBinding {
        val inflater = LayoutInflater.from(context)
        // Passing parent with attachToRoot false gives the row its layout params and leaves
        // attaching it to the list.
        return ItemBannerCulinaryRecommendationBinding.bind(
            inflater.inflate(
                R.layout.item_banner_culinary_recommendation,
                parent,
                false
            )
        )
    }
    /**
     * This method and createBinding must agree on the binding class, because the cast in the next
     * step fails otherwise.
     */
    override fun createItemViewHolder(parent: ViewGroup, viewType: Int): NucleoItemViewHolder<ContentData> {
        val binding = createBinding(parent, viewType)
        return HomeCulinaryRecommendationViewHolder(context, binding as ItemBannerCulinaryRecommendationBinding)
    }
}
