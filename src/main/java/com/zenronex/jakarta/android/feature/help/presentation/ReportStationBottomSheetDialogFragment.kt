/*
 * Shows the stations passed in through the fragment arguments as a single-choice list in a bottom
 * sheet and hands the chosen station to a shared callback. readArguments loads the station list
 * and the preselected station. initContent turns them into Selectable rows and marks the
 * preselected one. renderContent binds the list view. A tap flows from StationReportAdapter into
 * onItemClicked, which resets the selection, stores the station, notifies the companion listener
 * and dismisses the sheet.
 */
package com.zenronex.jakarta.android.feature.help.presentation

import android.widget.RadioButton
import androidx.recyclerview.widget.LinearLayoutManager
import com.zenronex.jakarta.R
import com.zenronex.jakarta.android.feature.help.presentation.adapter.StationReportAdapter
import com.zenronex.jakarta.android.feature.station.domain.model.Station
import com.zenronex.jakarta.android.library.ui.bottomsheet.ListBottomSheetDialogFragment
import com.zenronex.jakarta.android.library.ui.custom.recyclerview.LinearVerticalDividerDecoration
import com.zenronex.jakarta.android.utillities.utils.getParcelableArrayListCompat
import com.zenronex.jakarta.android.utillities.utils.getParcelableCompat
import com.zenbevex.utils.Selectable
import com.zenbevex.utils.exts.isNotNull
import com.zenbevex.utils.exts.mapAsSelectable

class ReportStationBottomSheetDialogFragment : ListBottomSheetDialogFragment() {
    private val bottomSheetAdapter: StationReportAdapter by lazy {
        // Created lazily because it needs requireContext(); the adapter calls onItemClicked for
        // each row tap.
        StationReportAdapter(requireContext(), arrayListOf(), ::onItemClicked)
    }

    var items: List<Any> = emptyList()

    private var selectedStation: Station? = null

    override fun readArguments() {
        super.readArguments()
        // A missing argument leaves the selection null, and then initContent marks nothing.
        selectedStation = arguments?.getParcelableCompat("key_bottom_sheet_selected", Station::class.java)
        // A missing list falls back to an empty list, so the sheet shows no rows.
        items = arguments?.getParcelableArrayListCompat("key_bottom_sheet_data", Station::class.java)
            ?.toList()
            ?: emptyList()
    }

    override fun initContent() {
        // Station equality decides which row starts checked, so every row equal to the preselected
        // station is marked.
        bottomSheetAdapter.updateData((items as List<Station>).mapAsSelectable())
        if (selectedStation.isNotNull()) {
            bottomSheetAdapter.items.forEach {
                if (it.data == selectedStation) {
                    it.isSelected = true
                }
            }
        }
    }

    override fun renderContent() {
        with(binding.rvList) {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = bottomSheetAdapter
            addItemDecoration(
                LinearVerticalDividerDecoration(16, 24),
            )
        }
    }

    /**
     * position is the tapped row's index in the adapter; with no listener set, the sheet closes
     * without reporting the station.
     */
    private fun onItemClicked(item: Selectable<Station>, position: Int) {
        // Clear every selection and sync the radio buttons of the rows currently laid out
        for (index in 0 until bottomSheetAdapter.items.size) {
            bottomSheetAdapter.items[index].isSelected = false
            // Rows that are not laid out return null here and are skipped; they pick up their
            // state from isSelected when they are rebound.
            binding.rvList.layoutManager?.findViewByPosition(index)
                ?.findViewById<RadioButton>(R.id.rbItem)?.isChecked = index == position
            bottomSheetAdapter.notifyDataSetChanged()
        }

        item.isSelected = true
        val data = item.data
        selectedStation = data
        onItemSelectedListener?.invoke(data)
        dismiss()
    }

    override fun onDestroy() {
        // The listener is cleared on destroy, so a later sheet that never sets its own listener
        // does not call back into an earlier caller.
        onItemSelectedListener = null
        super.onDestroy()
    }

    companion object {
        /**
         * A companion property, so one listener serves every instance until the sheet is
         * destroyed.
         */
        var onItemSelectedListener: ((Station) -> Unit)? = null
    }
}
