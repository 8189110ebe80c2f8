/*
 * Shows one key per KeyboardType item and reports presses through onKeyClick. Each bind picks the
 * key's look from its type: EMPTY shows nothing and is disabled, DELETE shows only its image, and
 * other keys show their string. Clicks on the text and the image are forwarded to the root view.
 * The root then checks the adapter-wide enabled flag when the key is pressed.
 */
package com.zenronex.jakarta.android.library.ui.adapter

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import com.zenronex.jakarta.R
import com.zenronex.jakarta.android.databinding.ItemKeyboardBinding
import com.zenronex.jakarta.android.utillities.enums.KeyboardType
import com.zenbevex.nucleo.presentation.viewbinding.adapter.NucleoRecyclerAdapter
import com.zenbevex.nucleo.presentation.viewbinding.adapter.viewholder.NucleoItemViewHolder
import com.zenbevex.utils.exts.disable
import com.zenbevex.utils.exts.gone
import com.zenbevex.utils.exts.onClick
import com.zenbevex.utils.exts.visible

class MrtJKeyboardAdapter(
    val context: Context,
    items: MutableList<KeyboardType>,
    val onKeyClick: ((keyboard: KeyboardType) -> Unit?)?,
) :
    NucleoRecyclerAdapter<KeyboardType>(context, items) {

    /**
     * Read inside the click handler, not at bind time, so changing it affects later presses
     * without rebinding.
     */
    var enabled = true

    override fun createBinding(parent: ViewGroup, viewType: Int): ViewBinding =
        ItemKeyboardBinding.inflate(LayoutInflater.from(parent.context), parent, false)

    override fun createItemViewHolder(parent: ViewGroup, viewType: Int): NucleoItemViewHolder<KeyboardType> =
        MrtJKeyboardViewHolder(context, createBinding(parent, viewType) as ItemKeyboardBinding)

    inner class MrtJKeyboardViewHolder(
        mContext: Context,
        binding: ItemKeyboardBinding,
    ) : NucleoItemViewHolder<KeyboardType>(binding, null, null) {

        override fun bind(data: KeyboardType) {
            val binding = binding as ItemKeyboardBinding
            // Re-enables the root on every bind, since an EMPTY key disables it and the view may
            // be recycled for another type.
            binding.root.isEnabled = true
            when (data) {
                KeyboardType.EMPTY -> binding.run {
                    tvKeyboard.gone()
                    imgKeyboard.gone()
                    root.disable()
                }
                KeyboardType.DELETE -> binding.run {
                    tvKeyboard.gone()
                    imgKeyboard.visible()
                }
                else -> binding.run {
                    tvKeyboard.visible()
                    imgKeyboard.gone()
                    tvKeyboard.setText(context.getString(data.item))
                }
            }
            // This runs after the when, so the text is set from data.item for every type,
            // including EMPTY and DELETE where the text view is hidden.
            binding.tvKeyboard.setText(context.getString(data.item))
            binding.root.onClick {
                // While enabled is false, a press disables this key and clears its background
                // instead of calling onKeyClick. Rebinding restores isEnabled but not the
                // background.
                if (!enabled) {
                    binding.root.disable()
                    binding.root.background = ColorDrawable(Color.TRANSPARENT)
                } else {
                    onKeyClick?.invoke(data)
                }
            }
            // Sending child clicks through the root keeps the single enabled check in one place.
            binding.tvKeyboard.onClick {
                binding.root.performClick()
            }
            binding.imgKeyboard.onClick {
                binding.root.performClick()
            }
        }
    }
}
