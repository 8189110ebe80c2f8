/*
 * Shows the report categories passed in through the fragment arguments as a single-choice list in
 * a bottom sheet and returns the chosen category through a shared callback. readArguments pulls
 * the category list and the current choice from the bundle. initContent wraps each category as a
 * Selectable row and pre-checks the current one. renderContent wires the list view to the adapter.
 * Each row tap passes through onItemClicked, which clears all rows, marks the tapped one, notifies
 * the listener and dismisses the sheet.
 */
package com.zenronex.jakarta.android.feature.help.presentation

import android.widget.RadioButton
import androidx.recyclerview.widget.LinearLayoutManager
import com.zenronex.jakarta.R
import com.zenronex.jakarta.android.feature.help.domain.model.response.ItemCategoryReport
import com.zenronex.jakarta.android.feature.help.presentation.adapter.CategoryReportAdapter
import com.zenronex.jakarta.android.library.ui.bottomsheet.ListBottomSheetDialogFragment
import com.zenronex.jakarta.android.library.ui.custom.recyclerview.LinearVerticalDividerDecoration
import com.zenronex.jakarta.android.utillities.utils.getParcelableArrayListCompat
import com.zenronex.jakarta.android.utillities.utils.getParcelableCompat
import com.zenbevex.utils.Selectable
import com.zenbevex.utils.exts.isNotNull
import com.zenbevex.utils.exts.mapAsSelectable

class ReportTypeBottomSheetDialogFragment : ListBottomSheetDialogFragment() {

    private val bottomSheetAdapter: CategoryReportAdapter by lazy {
        // Initialized on first use, which needs an attached context; CategoryReportAdapter reports
        // each row tap to onItemClicked.
        CategoryReportAdapter(requireContext(), arrayListOf(), ::onItemClicked)
    }

    var items: List<Any> = emptyList()

    private var selectedCategory: ItemCategoryReport? = null

    override fun readArguments() {
        super.readArguments()
        // With no bundle or key, the current category stays null and no row is pre-checked.
        selectedCategory = arguments?.getParcelableCompat("key_bottom_sheet_selected", ItemCategoryReport::class.java)
        // An absent list is turned into an empty list, so the sheet renders without rows instead
        // of failing.
        items = arguments?.getParcelableArrayListCompat("key_bottom_sheet_data", ItemCategoryReport::class.java)?.toList()
            ?: emptyList()
    }

    override fun initContent() {
        // Rows are compared with the current category by equality, so every equal row starts
        // checked; an empty items list yields an empty sheet.
        bottomSheetAdapter.updateData((items as List<ItemCategoryReport>).mapAsSelectable())
        if (selectedCategory.isNotNull()) {
            bottomSheetAdapter.items.forEach {
                if (it.data == selectedCategory) {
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
     * position is the tapped row's adapter index; a null listener still lets the sheet dismiss,
     * but the category is not delivered.
     */
    private fun onItemClicked(item: Selectable<ItemCategoryReport>, position: Int) {
        // Clear every selection and sync the radio buttons of the rows currently laid out
        for (index in 0 until bottomSheetAdapter.items.size) {
            bottomSheetAdapter.items[index].isSelected = false
            // Off-screen rows have no view and are skipped here; when rebound, they take their
            // state from isSelected.
            binding.rvList.layoutManager?.findViewByPosition(index)
                ?.findViewById<RadioButton>(R.id.rbItem)?.isChecked = index == position
            bottomSheetAdapter.notifyDataSetChanged()
        }

        item.isSelected = true
        val data = item.data
        selectedCategory = data
        onItemSelectedListener?.invoke(data)
        dismiss()
    }

    override fun onDestroy() {
        // Resetting the shared listener stops it from keeping the caller reachable once this sheet
        // is destroyed.
        onItemSelectedListener = null
        super.onDestroy()
    }

    companion object {
        /**
         * Held in the companion, so all instances share it until the sheet is destroyed;
         * reassigning it replaces the previous receiver.
         */
        var onItemSelectedListener: ((ItemCategoryReport) -> Unit)? = null
    }
}
