/*
 * Shows lifestyle banners as image tiles and reports which banner the user taps. Each holder gets
 * an ItemCarouselLifestyleBinding from createBinding, and both holder factory methods wrap it in
 * the same CarouselLifestyleViewHolder. bind then loads the banner image and attaches the tap
 * handler for whichever banner the holder currently shows.
 */
package com.zenronex.jakarta.android.feature.content.presentation.lifestyle.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

import com.zenronex.jakarta.android.databinding.ItemCarouselLifestyleBinding
import com.zenronex.jakarta.android.feature.content.domain.model.response.Banner
import com.zenronex.jakarta.android.feature.content.presentation.lifestyle.LifestyleActivity
import com.zenbevex.nucleo.presentation.viewbinding.adapter.NucleoRecyclerAdapter
import com.zenbevex.nucleo.presentation.viewbinding.adapter.viewholder.NucleoItemViewHolder
import com.zenbevex.nucleo.utils.extensions.setImageUrl
import com.zenbevex.utils.exts.onClick

import java.util.ArrayList

class CarouselLifestyleAdapter(
    context: LifestyleActivity,
    items: ArrayList<Banner>,
    private val onItemClick: ((item: Banner) -> Unit?)?
) : NucleoRecyclerAdapter<Banner>(context, items) {

    /**
     * Keeps the activity as a Context field so the inner view holder can reach it through
     * this@CarouselLifestyleAdapter.
     */
    private val context: Context = context

    /**
     * Inflates with the adapter's stored activity context rather than parent.context, unlike the
     * other lifestyle adapters.
     */
    override fun createBinding(parent: ViewGroup, viewType: Int): ViewBinding =
        ItemCarouselLifestyleBinding.inflate(LayoutInflater.from(context), parent, false)

    override fun createItemViewHolder(parent: ViewGroup, viewType: Int): NucleoItemViewHolder<Banner> {
        return CarouselLifestyleViewHolder(
            context,
            createBinding(parent, viewType) as ItemCarouselLifestyleBinding
        )
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return CarouselLifestyleViewHolder(
            context,
            createBinding(parent, viewType) as ItemCarouselLifestyleBinding
        )
    }

    inner class CarouselLifestyleViewHolder(
        mContext: Context,
        mBinding: ItemCarouselLifestyleBinding
    ) : NucleoItemViewHolder<Banner>(
        mBinding,
        null,
        null
    ) {

        override fun bind(data: Banner) {
            data.let { item ->
                with(binding as ItemCarouselLifestyleBinding) {
                    imgLifestyle.setImageUrl(
                        this@CarouselLifestyleAdapter.context,
                        item.imageUrl,
                        pbLifestyle
                    )

                    // Re-registered on every bind so a recycled holder reports the banner it now
                    // shows; with a null onItemClick a tap does nothing.
                    root.onClick {
                        onItemClick?.invoke(
                            item
                        )
                    }
                }
            }
        }
    }
}
