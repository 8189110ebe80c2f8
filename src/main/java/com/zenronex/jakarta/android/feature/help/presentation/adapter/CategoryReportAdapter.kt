/*
 * Shows each selectable report category as a radio button row and hands clicks back to the caller
 * through an optional callback. The base adapter gets a binding per row from createViewBinding and
 * then fills it in bind, which reads the name and isSelected from the Selectable wrapper.
 */
package com.zenronex.jakarta.android.feature.help.presentation.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import com.zenronex.jakarta.android.databinding.ItemRadioBinding
import com.zenronex.jakarta.android.feature.help.domain.model.response.ItemCategoryReport
import com.zenbevex.nucleo.presentation.viewbinding.adapter.NucleoSelectableAdapter
import com.zenbevex.utils.Selectable
import com.zenbevex.utils.exts.onClick

internal class CategoryReportAdapter(
    private val context: Context,
    data: ArrayList<Selectable<ItemCategoryReport>>,
    private val onItemSelected: ((
        selectable: Selectable<ItemCategoryReport>,
        selectedPosition: Int
    ) -> Unit)?
) :
    NucleoSelectableAdapter<ItemCategoryReport>(context, data) {

    override fun createViewBinding(viewGroup: ViewGroup, i: Int): ViewBinding {
        return ItemRadioBinding.inflate(LayoutInflater.from(context), viewGroup, false)
    }

    override fun bind(viewBinding: ViewBinding, data: Selectable<ItemCategoryReport>, i: Int) {
        with(viewBinding as ItemRadioBinding) {
            rbItem.text = data.data.name
            // The checked state only mirrors isSelected at bind time; bind never writes it back,
            // so the callback has to update the model and rebind.
            rbItem.isChecked = data.isSelected
            rbItem.onClick {
                // The position passed is the one captured when this row was bound; with a null
                // callback a click does nothing.
                onItemSelected?.invoke(data, i)
            }
        }
    }
}
