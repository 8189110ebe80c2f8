/*
 * Shows the facility reports passed in through the fragment arguments as a single-choice list in a
 * bottom sheet and hands the chosen one to a shared callback. readArguments fills the list and the
 * preselected item from the argument bundle. initContent wraps each report as a Selectable row and
 * marks the preselected one. renderContent attaches the adapter to the list view. A row tap goes
 * from the adapter into onItemClicked, which resets the selection, reports the choice through the
 * companion listener and closes the sheet.
 */
package com.zenronex.jakarta.android.feature.help.presentation

import android.widget.RadioButton
import androidx.recyclerview.widget.LinearLayoutManager
import com.zenronex.jakarta.R
import com.zenronex.jakarta.android.feature.help.domain.model.response.ItemFacilityReport
import com.zenronex.jakarta.android.feature.help.presentation.adapter.FacilityReportAdapter
import com.zenronex.jakarta.android.library.ui.bottomsheet.ListBottomSheetDialogFragment
import com.zenronex.jakarta.android.library.ui.custom.recyclerview.LinearVerticalDividerDecoration
import com.zenronex.jakarta.android.utillities.utils.getParcelableArrayListCompat
import com.zenronex.jakarta.android.utillities.utils.getParcelableCompat
import com.zenbevex.utils.Selectable
import com.zenbevex.utils.exts.isNotNull
import com.zenbevex.utils.exts.mapAsSelectable

class ReportFacilityBottomSheetDialogFragment : ListBottomSheetDialogFragment() {

    private val bottomSheetAdapter: FacilityReportAdapter by lazy {
        // Built on first access, which needs an attached context; every row tap is routed back to
        // onItemClicked.
        FacilityReportAdapter(requireContext(), arrayListOf(), ::onItemClicked)
    }

    var items: List<Any> = emptyList()

    private var selectedItem: ItemFacilityReport? = null

    override fun readArguments() {
        super.readArguments()
        // A missing bundle or key leaves the selection null, so no row starts checked.
        selectedItem = arguments?.getParcelableCompat("key_bottom_sheet_selected", ItemFacilityReport::class.java)
        // A missing list becomes an empty list, so the sheet opens with no rows instead of
        // failing.
        items = arguments?.getParcelableArrayListCompat("key_bottom_sheet_data", ItemFacilityReport::class.java)?.toList()
            ?: emptyList()
    }

    override fun initContent() {
        // Rows are matched by equality on their data, so every row equal to the preselected item
        // gets marked; if items is still empty here, the adapter receives no rows.
        bottomSheetAdapter.updateData((items as List<ItemFacilityReport>).mapAsSelectable())
        if (selectedItem.isNotNull()) {
            bottomSheetAdapter.items.forEach {
                if (it.data == selectedItem) {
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
                LinearVerticalDividerDecoration(16, 24)
            )
        }
    }

    /**
     * position is the tapped row's adapter index; if no listener is set, the sheet is still
     * dismissed but the choice goes nowhere.
     */
    private fun onItemClicked(item: Selectable<ItemFacilityReport>, position: Int) {
        // Clear every selection and sync the radio buttons of the rows currently laid out
        for (index in 0 until bottomSheetAdapter.items.size) {
            bottomSheetAdapter.items[index].isSelected = false
            // findViewByPosition returns null for rows that are not laid out, so only their radio
            // buttons are skipped here; those rows take their state from isSelected when they are
            // bound again.
            binding.rvList.layoutManager?.findViewByPosition(index)
                ?.findViewById<RadioButton>(R.id.rbItem)?.isChecked = index == position
            bottomSheetAdapter.notifyDataSetChanged()
        }

        item.isSelected = true
        val data = item.data
        selectedItem = data
        onItemSelectedListener?.invoke(data)
        dismiss()
    }

    override fun onDestroy() {
        // Clearing the shared callback here stops it from holding on to the caller after the sheet
        // is gone.
        onItemSelectedListener = null
        super.onDestroy()
    }

    companion object {
        /**
         * Stored in the companion, so it is shared by every instance until the sheet is destroyed;
         * the last caller to assign it receives the result.
         */
        var onItemSelectedListener: ((ItemFacilityReport) -> Unit)? = null
    }
}
