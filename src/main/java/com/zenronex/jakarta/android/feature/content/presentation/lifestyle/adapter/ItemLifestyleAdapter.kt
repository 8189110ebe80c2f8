/*
 * Shows one category's lifestyles as tiles with a logo image and a name, and forwards the tapped
 * Lifestyle to the callback it was given. CategoryLifestyleAdapter builds one of these per row.
 * The constructor copies the given list with toMutableList, so later changes to the source list do
 * not reach this adapter. Each bind loads the logo, sets the name and re-attaches the tap handler
 * for the current item.
 */
package com.zenronex.jakarta.android.feature.content.presentation.lifestyle.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

import com.zenronex.jakarta.R
import com.zenronex.jakarta.android.databinding.ItemLifestyleTitleBinding
import com.zenronex.jakarta.android.feature.content.domain.model.response.Lifestyle
import com.zenbevex.nucleo.presentation.viewbinding.adapter.NucleoRecyclerAdapter
import com.zenbevex.nucleo.presentation.viewbinding.adapter.viewholder.NucleoItemViewHolder
import com.zenbevex.nucleo.utils.extensions.setImageUrl
import com.zenbevex.utils.exts.onClick

class ItemLifestyleAdapter(
    context: Context,
    items: List<Lifestyle>,
    private val onItemClick: ((item: Lifestyle) -> Unit?)?
) : NucleoRecyclerAdapter<Lifestyle>(context, items.toMutableList()) {

    private val context: Context = context

    override fun createBinding(parent: ViewGroup, viewType: Int): ViewBinding =
        ItemLifestyleTitleBinding.inflate(LayoutInflater.from(parent.context), parent, false)

    override fun createItemViewHolder(parent: ViewGroup, viewType: Int): NucleoItemViewHolder<Lifestyle> {
        return ItemLifestyleViewHolder(
            context,
            createBinding(parent, viewType) as ItemLifestyleTitleBinding
        )
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ItemLifestyleViewHolder(
            context,
            createBinding(parent, viewType) as ItemLifestyleTitleBinding
        )
    }

    inner class ItemLifestyleViewHolder(
        mContext: Context,
        binding: ItemLifestyleTitleBinding
    ) : NucleoItemViewHolder<Lifestyle>(
        binding,
        null,
        null
    ) {

        override fun bind(data: Lifestyle) {
            data.let { item ->
                with(binding as ItemLifestyleTitleBinding) {
                    // The ic_default drawable is fetched on every bind and passed along with the
                    // logo URL and progress bar; the !! makes bind throw NullPointerException if
                    // getDrawable returns null.
                    imgLifestyle.setImageUrl(
                        this@ItemLifestyleAdapter.context,
                        item.logo.url,
                        pbLifestyle,
                        ContextCompat.getDrawable(this@ItemLifestyleAdapter.context,
                            R.drawable.ic_default)!!
                    )
                    tvNameLifestyle.text = item.name
                    // Set on each bind so a recycled holder reports the lifestyle it now shows;
                    // nothing happens when onItemClick is null.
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
