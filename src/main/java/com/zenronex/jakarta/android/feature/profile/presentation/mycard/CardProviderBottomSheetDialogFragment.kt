/*
 * A bottom sheet that lets the user pick one card provider from a list passed in through fragment
 * arguments, with the current choice shown as checked. newInstance keeps the callback in a
 * companion field and packs the title, list and selected name into the arguments. readArguments
 * unpacks them, initContent loads them into the selectable adapter and marks the match, and
 * renderContent attaches the adapter to the list. A click clears every row, checks the clicked
 * one, reports it through the callback and dismisses the sheet, and onDestroy clears the callback.
 */
package com.zenronex.jakarta.android.feature.profile.presentation.mycard

import com.zenronex.jakarta.android.utillities.utils.getParcelableArrayListCompat
import android.os.Bundle
import android.widget.RadioButton
import androidx.recyclerview.widget.LinearLayoutManager
import com.zenronex.jakarta.R
import com.zenronex.jakarta.android.feature.content.domain.model.response.CardProvider
import com.zenronex.jakarta.android.feature.profile.presentation.mycard.adapter.CardProviderSelectableAdapter
import com.zenronex.jakarta.android.library.ui.bottomsheet.ListBottomSheetDialogFragment
import com.zenronex.jakarta.android.library.ui.custom.recyclerview.LinearVerticalDividerDecoration
import com.zenbevex.utils.Selectable
import com.zenbevex.utils.exts.toSelectableList

class CardProviderBottomSheetDialogFragment : ListBottomSheetDialogFragment() {
    companion object {
        /**
         * Kept outside the arguments and shared by every instance, so the most recent newInstance
         * call decides which callback a click reaches.
         */
        var itemClickListener: ((CardProvider) -> Unit)? = null

        /** A sheet titled [title] listing [data], with the provider named [selected] checked. */
        fun newInstance(
            itemClickListener: (CardProvider) -> Unit,
            title: String,
            data: ArrayList<CardProvider>,
            selected: String,
        ): CardProviderBottomSheetDialogFragment {
            this.itemClickListener = itemClickListener
            return CardProviderBottomSheetDialogFragment().apply {
                arguments = Bundle().apply {
                    putString("key_bottom_sheet_title", title)
                    putParcelableArrayList("key_bottom_sheet_data", data)
                    putString("key_bottom_sheet_selected", selected)
                }
            }
        }
    }

    /**
     * Lazy so requireContext() is only called once the fragment is in use; it starts empty and is
     * filled in initContent.
     */
    private val bottomSheetAdapter: CardProviderSelectableAdapter by lazy {
        CardProviderSelectableAdapter(requireContext(), arrayListOf(), ::onItemClicked)
    }

    private var selectedValue = ""
    private var items: List<CardProvider> = emptyList()
    override fun readArguments() {
        super.readArguments()
        // Missing keys give "" and an empty list, so the sheet then shows no checked row or no
        // rows at all.
        selectedValue = arguments?.getString("key_bottom_sheet_selected").orEmpty()
        items = arguments?.getParcelableArrayListCompat("key_bottom_sheet_data", CardProvider::class.java).orEmpty()
    }

    override fun initContent() {
        bottomSheetAdapter.updateData(
            items.toSelectableList()
        )
        // Matching is by name, so every provider whose name equals selectedValue is checked, and
        // an empty value checks none.
        if (selectedValue.isNotEmpty()) {
            bottomSheetAdapter.items.forEach {
                if (it.data.name == selectedValue) {
                    it.isSelected = true
                }
            }
        }
    }

    override fun renderContent() {
        binding.rvList.apply {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = bottomSheetAdapter
            addItemDecoration(
                LinearVerticalDividerDecoration(
                    16,
                    24
                )
            )
        }
    }

    private fun onItemClicked(selectable: Selectable<CardProvider>, position: Int) {
        // Besides clearing the model flags, the visible radio buttons are set directly, so only
        // the clicked position shows checked and off-screen rows are left to the adapter.
        bottomSheetAdapter.items.forEachIndexed { index, it ->
            // reset list
            it.isSelected = false

            // check only the clicked row among the visible radio buttons
            binding.rvList.layoutManager?.findViewByPosition(index)
                ?.findViewById<RadioButton>(R.id.rbItem)?.apply {
                    isChecked = index == position
                }
            bottomSheetAdapter.notifyDataSetChanged()
        }

        // mark the clicked item as selected
        selectable.isSelected = true
        // Kept in step with the click, although the sheet is dismissed right after.
        selectedValue = selectable.data.name

        // notify the listener
        itemClickListener?.invoke(selectable.data)
        dismiss()
    }

    /**
     * Clearing the shared callback here drops the reference to the caller once this sheet is gone.
     */
    override fun onDestroy() {
        itemClickListener = null
        super.onDestroy()
    }
}
