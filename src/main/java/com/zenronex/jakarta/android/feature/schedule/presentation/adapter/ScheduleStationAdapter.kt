/*
 * Shows stations as radio buttons, labelled by alias and checked from each Selectable's isSelected
 * flag. A click hands the item and its position to onItemSelected. Selection state is never
 * changed here, so the caller must update isSelected and rebind for the check to move.
 */
package com.zenronex.jakarta.android.feature.schedule.presentation.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import com.zenronex.jakarta.android.databinding.ItemRadioBinding
import com.zenronex.jakarta.android.feature.station.domain.model.Station
import com.zenbevex.nucleo.presentation.viewbinding.adapter.NucleoSelectableAdapter
import com.zenbevex.utils.Selectable
import com.zenbevex.utils.exts.onClick

/**
 * Adapter used for list of station in schedule screen
 */
class ScheduleStationAdapter(
    private val context: Context,
    data: ArrayList<Selectable<Station>>,
    private val onItemSelected: ((Selectable<Station>?, Int) -> Unit)?
) : NucleoSelectableAdapter<Station>(context, data) {

    override fun createViewBinding(parent: ViewGroup, viewType: Int): ViewBinding {
        // Not attached: RecyclerView attaches the row itself.
        return ItemRadioBinding.inflate(LayoutInflater.from(context), parent, false)
    }

    override fun bind(viewBinding: ViewBinding, data: Selectable<Station>, position: Int) {
        with(viewBinding as ItemRadioBinding) {
            rbItem.text = data.data.alias
            // Set on every bind, because a recycled row would otherwise keep the check state of
            // the station it showed before.
            rbItem.isChecked = data.isSelected
            // The listener is replaced on each bind, so a recycled row reports its current item.
            // The position is the one captured at bind time.
            rbItem.onClick {
                // With a null callback, the click is ignored here.
                onItemSelected?.invoke(data, position)
            }
        }
    }
}
