/*
 * Shows a list of Selectable<String> as radio-button rows, each row checked when its item's
 * isSelected is true. A tap only reports the item and its bind-time position to onItemSelected;
 * nothing here changes isSelected. The caller must update the selection and refresh the list so
 * the checked states follow.
 */
package com.zenronex.jakarta.android.library.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import com.zenronex.jakarta.android.databinding.ItemRadioBinding
import com.zenbevex.nucleo.presentation.viewbinding.adapter.NucleoSelectableAdapter
import com.zenbevex.utils.Selectable
import com.zenbevex.utils.exts.onClick

class StringSelectableAdapter(
    val context: Context,
    data: MutableList<Selectable<String>>,
    private val onItemSelected: ((Selectable<String>, Int) -> Unit)?
): NucleoSelectableAdapter<String>(context, data) {

    override fun createViewBinding(group: ViewGroup, viewType: Int): ViewBinding {
        return ItemRadioBinding.inflate(
            LayoutInflater.from(context), group, false
        )
    }

    override fun bind(
        viewBinding: ViewBinding,
        data: Selectable<String>,
        position: Int
    ) {
        (viewBinding as ItemRadioBinding)
            .apply {
                rbItem.text = data.data
                rbItem.isChecked = data.isSelected
                rbItem.onClick {
                    // position is captured when the row is bound, so it can be stale after the
                    // list changes without a rebind.
                    onItemSelected?.invoke(data, position)
                }
            }
    }
}
