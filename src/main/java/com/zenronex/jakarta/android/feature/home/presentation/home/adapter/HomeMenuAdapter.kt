/*
 * Renders each MenuType entry as an icon, a label and an optional badge. The icon, the label and
 * the badge text are all resource ids on MenuType, resolved through the context. Only the icon
 * responds to taps, and a tap forwards the entry to an optional callback.
 */
package com.zenronex.jakarta.android.feature.home.presentation.home.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import com.zenronex.jakarta.android.databinding.ItemMenuBinding
import com.zenronex.jakarta.android.utillities.enums.MenuType
import com.zenbevex.nucleo.presentation.viewbinding.adapter.NucleoRecyclerAdapter
import com.zenbevex.nucleo.presentation.viewbinding.adapter.viewholder.NucleoItemViewHolder
import com.zenbevex.utils.exts.gone
import com.zenbevex.utils.exts.isPresent
import com.zenbevex.utils.exts.onClick
import com.zenbevex.utils.exts.orZero
import com.zenbevex.utils.exts.visible

class HomeMenuAdapter(
    private val context: Context,
    items: MutableList<MenuType>,
    private val onItemClick: ((MenuType) -> Unit)?
) : NucleoRecyclerAdapter<MenuType>(context, items) {

    override fun createBinding(parent: ViewGroup, viewType: Int): ViewBinding {
        val ui = ItemMenuBinding.inflate(LayoutInflater.from(context), parent, false)
        return ui
    }

    override fun createItemViewHolder(parent: ViewGroup, viewType: Int): NucleoItemViewHolder<MenuType> {
        return HomeMenuViewHolder(context, createBinding(parent, viewType) as ItemMenuBinding)
    }

    inner class HomeMenuViewHolder(mContext: Context, mBinding: ItemMenuBinding) :
        NucleoItemViewHolder<MenuType>(mBinding, null, null) {

        override fun bind(data: MenuType) {
            with(binding as ItemMenuBinding) {
                // data.img and data.label are resource ids, so the label is looked up through
                // getString instead of being assigned directly.
                imgView.setImageResource(data.img)

                tvMenu.text = context.getString(data.label)

                // Both branches are needed because views are recycled. Without gone(), a row that
                // once showed a badge would keep showing it for an entry that has none.
                if (data.badgeText.isPresent()) {
                    cvBadge.visible()
                } else {
                    cvBadge.gone()
                }

                // This uses the same check as above, so the text is set only when the badge card
                // is visible. Otherwise tvBadge keeps its old text, hidden inside the gone card.
                if (data.badgeText.isPresent()) {
                    tvBadge.text = context.getString(data.badgeText.orZero())
                }

                // Only the icon is clickable, not the whole row. With a null onItemClick, taps do
                // nothing.
                imgView.onClick {
                    onItemClick?.invoke(data)
                }
            }
        }
    }

}
