/*
 * Shows stations as radio buttons, one per Selectable entry. bind checks each button from its
 * isSelected flag and forwards clicks to onItemClick with the entry and its position. The click
 * changes no isSelected flag here, so the caller decides what becomes selected.
 */
package com.zenronex.jakarta.android.feature.help.presentation.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import com.zenronex.jakarta.android.databinding.ItemRadioBinding
import com.zenronex.jakarta.android.feature.station.domain.model.Station
import com.zenbevex.nucleo.presentation.viewbinding.adapter.NucleoSelectableAdapter
import com.zenbevex.utils.Selectable
import com.zenbevex.utils.exts.onClick

class StationReportAdapter(
    private val context: Context,
    data: ArrayList<Selectable<Station>>,
    private val onItemClick: ((Selectable<Station>, Int) -> Unit)?,
) : NucleoSelectableAdapter<Station>(
    context,
    data,
) {
    override fun createViewBinding(parent: ViewGroup, viewType: Int): ViewBinding =
        ItemRadioBinding.inflate(LayoutInflater.from(context), parent, false)

    override fun bind(viewBinding: ViewBinding, data: Selectable<Station>, position: Int) {
        with(viewBinding as ItemRadioBinding) {
            rbItem.text = data.data.name
            rbItem.isChecked = data.isSelected
            rbItem.onClick {
                // The position passed is the one given at bind time. A null onItemClick makes the
                // click do nothing.
                onItemClick?.invoke(data, position)
            }
        }
    }
}
