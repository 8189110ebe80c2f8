/*
 * Shows help menu entries as list rows, each row built from a HelpMenuType's title, icon and
 * description resources. The item list is copied into a mutable list owned by
 * NucleoRecyclerAdapter. createItemViewHolder inflates an ItemMenuProfileBinding through
 * createBinding and wraps it in HelpMenuViewHolder, whose bind fills the row and forwards taps to
 * the optional onItemClick callback.
 */
package com.zenronex.jakarta.android.feature.profile.presentation.help.adapter

import androidx.viewbinding.ViewBinding
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import com.zenronex.jakarta.android.databinding.ItemMenuProfileBinding
import com.zenronex.jakarta.android.feature.profile.presentation.help.HelpActivity
import com.zenronex.jakarta.android.utillities.enums.HelpMenuType
import com.zenbevex.nucleo.presentation.viewbinding.adapter.NucleoRecyclerAdapter
import com.zenbevex.nucleo.presentation.viewbinding.adapter.viewholder.NucleoItemViewHolder
import com.zenbevex.utils.exts.gone
import com.zenbevex.utils.exts.onClick
import com.zenbevex.utils.exts.visible
import kotlin.enums.EnumEntries

class HelpMenuAdapter(
    context: HelpActivity,
    items: List<HelpMenuType>,
    private val onItemClick: ((HelpMenuType) -> Unit)?
) :
    NucleoRecyclerAdapter<HelpMenuType>(
        context,
        items.toMutableList()
    ) {

    private val context: Context = context

    override fun createBinding(parent: ViewGroup, viewType: Int): ViewBinding =
        ItemMenuProfileBinding.inflate(LayoutInflater.from(parent.context), parent)

    override fun createItemViewHolder(parent: ViewGroup, viewType: Int): NucleoItemViewHolder<HelpMenuType> {
        // The cast holds only because createBinding always inflates ItemMenuProfileBinding;
        // changing one without the other throws a ClassCastException here.
        val view = createBinding(parent, viewType) as ItemMenuProfileBinding
        return HelpMenuViewHolder(context, view)
    }

    inner class HelpMenuViewHolder(mContext: Context, view: ItemMenuProfileBinding) :
        NucleoItemViewHolder<HelpMenuType>(view, null, null) {
        override fun bind(data: HelpMenuType) {
            with(binding as ItemMenuProfileBinding) {
                titleText.text = context.getString(data.title)
                menuIcon.setImageResource(data.icon)

                // An empty description hides the subtitle line
                tvSubtitleMenu.takeIf {
                    context.getString(data.desc) == ""
                }?.gone() ?: run {
                    // Showing the subtitle again matters because holders are recycled, so a row
                    // hidden for an earlier item would otherwise stay hidden.
                    tvSubtitleMenu.visible()
                    tvSubtitleMenu.text = context.getString(data.desc)
                }

                // The listener is replaced on every bind so it captures the current item; with a
                // null onItemClick the tap does nothing.
                containerItemMenu.onClick {
                    onItemClick?.invoke(data)
                }
            }
        }
    }

}
