/*
 * Shows a bottom sheet that lists strings as radio rows and reports the one the user taps.
 * newInstance packs the title, items and preselected value into arguments and stores the callback.
 * readArguments copies those arguments into fields, initContent loads them into the adapter and
 * marks the preselected row, and renderContent attaches the adapter to the list. A tap clears
 * every row, checks the tapped one, passes its value to the shared companion listener and
 * dismisses the sheet.
 */
package com.zenronex.jakarta.android.feature.membership.presentation.registration

import android.widget.RadioButton
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.LinearLayoutManager
import com.zenronex.jakarta.R
import com.zenronex.jakarta.android.library.ui.adapter.StringSelectableAdapter
import com.zenronex.jakarta.android.library.ui.bottomsheet.ListBottomSheetDialogFragment
import com.zenronex.jakarta.android.library.ui.custom.recyclerview.LinearVerticalDividerDecoration
import com.zenbevex.utils.exts.toSelectableList

class AgeBottomSheetDialogFragment : ListBottomSheetDialogFragment() {

    private val bottomSheetAdapter: StringSelectableAdapter by lazy {
        StringSelectableAdapter(requireContext(), mutableListOf()) { selectable, position ->
            // Clear every selection and check only the radio button of the clicked row
            for (index in 0 until bottomSheetAdapter.items.size) {
                bottomSheetAdapter.items[index].isSelected = false
                val isSelected = index == position
                val rv = binding.rvList.layoutManager
                // findViewByPosition returns null for rows that are not laid out, so only visible
                // radio buttons change directly; the rest are redrawn from isSelected when the
                // adapter rebinds them.
                val scheme = rv?.findViewByPosition(index)?.findViewById<RadioButton>(R.id.rbItem)

                if (rv != null && scheme != null) {
                    scheme.isChecked = isSelected
                }
                bottomSheetAdapter.notifyDataSetChanged()
            }

            // Set after the loop, because the loop cleared every item including this one.
            selectable.isSelected = true
            selectedValue = selectable.data
            onItemSelectedListener?.invoke(selectedValue)
            dismiss()
        }
    }

    /**
     * An empty value means no row starts checked.
     */
    private var selectedValue: String = ""

    private var items = listOf<String>()

    /**
     * Remembers this sheet's own callback so that onDestroy clears the shared listener only while
     * it is still this sheet's.
     */
    private var ownListener: ((String) -> Unit)? = null

    companion object {
        // Held in the companion object, so one listener is shared by every instance; the sheet
        // that set it clears it when destroyed.
        var onItemSelectedListener: ((String) -> Unit)? = null

        /**
         * A sheet titled title listing items with selected checked; onSelected replaces the shared
         * listener, so only the sheet shown last reports.
         */
        fun newInstance(
            title: String,
            items: ArrayList<String>,
            selected: String,
            onSelected: (String) -> Unit,
        ) = AgeBottomSheetDialogFragment().apply {
            // These keys must match the ones readArguments reads.
            arguments = bundleOf(
                "key_bottom_sheet_title" to title,
                "key_bottom_sheet_data" to items,
                "key_bottom_sheet_selected" to selected,
            )
            onItemSelectedListener = onSelected
            ownListener = onSelected
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // For example, if sheet A is shown and then sheet B, B's callback replaces A's; destroying
        // A leaves B's listener in place.
        if (onItemSelectedListener === ownListener) onItemSelectedListener = null
        ownListener = null
    }

    override fun readArguments() {
        super.readArguments()
        // A missing key gives an empty value, so no row is preselected.
        arguments?.getString("key_bottom_sheet_selected").also { selectedValue = it.orEmpty() }
        arguments?.getStringArrayList("key_bottom_sheet_data")?.toList()
            .also {
                items = it.orEmpty()
            }
    }

    override fun initContent() {
        bottomSheetAdapter.updateData(toSelectableList(items))

        // Rows are matched by value, so every row equal to selectedValue is checked.
        if (selectedValue.isNotEmpty()) {
            bottomSheetAdapter.items.forEach { selectable ->
                if (selectable.data == selectedValue) selectable.isSelected = true
            }
        }
    }

    override fun renderContent() {
        with(binding.rvList) {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = bottomSheetAdapter
            addItemDecoration(LinearVerticalDividerDecoration(16, 24))
        }
    }
}
