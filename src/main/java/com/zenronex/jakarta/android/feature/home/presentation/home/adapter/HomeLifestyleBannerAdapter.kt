/*
 * Shows each Lifestyle as a card filled with its background image. A tap on the card passes that
 * item straight to the callback. Unlike the selectable lifestyle list, this adapter keeps no
 * selection state, so every row is bound the same way.
 */
package com.zenronex.jakarta.android.feature.home.presentation.home.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.viewbinding.ViewBinding
import com.zenronex.jakarta.android.databinding.FragmentHomeLifestyleBinding
import com.zenronex.jakarta.android.feature.content.domain.model.response.Lifestyle
import com.zenbevex.nucleo.presentation.viewbinding.adapter.NucleoRecyclerAdapter
import com.zenbevex.nucleo.presentation.viewbinding.adapter.viewholder.NucleoItemViewHolder
import com.zenbevex.nucleo.utils.extensions.loadImage
import com.zenbevex.utils.exts.onClick
import java.util.ArrayList

/**
 * onItemClick is non-null here, so every tap on a card reaches the caller.
 */
class HomeLifestyleBannerAdapter(
    private val context: FragmentActivity,
    items: ArrayList<Lifestyle>,
    private val onItemClick: (data: Lifestyle) -> Unit
) : NucleoRecyclerAdapter<Lifestyle>(context, items) {

    override fun createBinding(parent: ViewGroup, viewType: Int): ViewBinding {
        val ui = FragmentHomeLifestyleBinding.inflate(LayoutInflater.from(context), parent, false)
        return ui
    }

    override fun createItemViewHolder(parent: ViewGroup, viewType: Int): NucleoItemViewHolder<Lifestyle> {
        // The cast holds because createBinding in this class always returns
        // FragmentHomeLifestyleBinding.
        return HomeLifestyleItemViewHolder(context, createBinding(parent, viewType) as FragmentHomeLifestyleBinding)
    }

    inner class HomeLifestyleItemViewHolder(mContext: Context, mBinding: FragmentHomeLifestyleBinding)
        : NucleoItemViewHolder<Lifestyle>(mBinding, null, null) {

        override fun bind(data: Lifestyle) {
            with(binding as FragmentHomeLifestyleBinding) {
                // The image comes from the background URL rather than the logo, and
                // pbBackgroundLifestyle is handed to loadImage along with it.
                imgBackgroundLifestyle.loadImage(context, data.background.url, pbBackgroundLifestyle)
                // The listener captures the data from this bind, so rebinding a recycled card
                // replaces it with a listener for the new item.
                root.onClick {
                    onItemClick.invoke(data)
                }
            }
        }
    }
}
