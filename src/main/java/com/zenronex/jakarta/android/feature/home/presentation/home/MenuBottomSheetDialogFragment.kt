/*
 * Shows a bottom sheet listing every menu type except MORE in a four-column grid. Tapping an item
 * closes the sheet and passes its type to the companion's static selection callback. newInstance
 * stores that callback and the title argument before the sheet is returned, and onDestroy clears
 * the callback again, so a selection made after destruction does nothing.
 */
package com.zenronex.jakarta.android.feature.home.presentation.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zenronex.jakarta.R
import com.zenronex.jakarta.android.databinding.FragmentMenuBottomSheetDialogBinding
import com.zenronex.jakarta.android.feature.home.presentation.home.adapter.HomeMenuAdapter
import com.zenronex.jakarta.android.library.ui.custom.recyclerview.GridDividerDecoration
import com.zenronex.jakarta.android.utillities.enums.MenuType
import com.zenbevex.nucleo.presentation.viewbinding.NucleoBottomSheetDialogFragment
import com.zenbevex.utils.exts.setOnSafeClickListener

class MenuBottomSheetDialogFragment :
    NucleoBottomSheetDialogFragment<FragmentMenuBottomSheetDialogBinding>() {

    override val themeResId = R.style.MrtJBottomSheetDialogTheme
    override fun getTagName() = "ListBottomSheetDialogFragment"

    lateinit var menuBottomSheetAdapter: HomeMenuAdapter

    override fun inflateBinding(
        layoutInflater: LayoutInflater,
        container: ViewGroup?,
        attachToParent: Boolean
    ): FragmentMenuBottomSheetDialogBinding {
        // The view is inflated unattached, whatever the attachToParent flag says, so the container
        // is used only for layout parameters.
        return FragmentMenuBottomSheetDialogBinding.inflate(
            layoutInflater,
            container,
            false
        )
    }

    override fun initAction() {
        // The close icon simply dismisses the sheet without reporting any selection.
        binding.imgClose.setOnSafeClickListener {
            dismiss()
        }
    }

    override fun readArguments() {
        arguments?.getString("key_bottom_sheet_title")
    }

    override fun initView() {
        val rv = binding.rvMenu

        // MORE is filtered out of the full list of menu types. The click handler dismisses the
        // sheet first and then forwards the type, so when the holder is null a tap only closes the
        // sheet.
        menuBottomSheetAdapter = HomeMenuAdapter(requireActivity(), MenuType.values().filter { it != MenuType.MORE }.toMutableList()) {
            dismiss()
            onMenuItemSelected?.invoke(it)
        }

        // A vertical, non-reversed grid with four spans per row.
        rv.layoutManager = GridLayoutManager(rv.context, 4, RecyclerView.VERTICAL, false)
        rv.adapter = menuBottomSheetAdapter
        rv.addItemDecoration(GridDividerDecoration(4, 16, 16, false))
        rv.isNestedScrollingEnabled = false
    }

    override fun onDestroy() {
        // Clearing the holder before the base teardown releases whatever the caller's lambda
        // captured once this sheet is gone.
        onMenuItemSelected = null
        super.onDestroy()
    }

    companion object {
        /**
         * This is a static holder: whoever set it last receives the selection. It holds a
         * reference until the sheet is destroyed, and a null value makes a selection do nothing.
         */
        var onMenuItemSelected: ((menuType: MenuType) -> Unit)? = null

        /** A sheet titled [title] whose selection goes to [onSelected]. */
        fun newInstance(title: String, onSelected: (MenuType) -> Unit): MenuBottomSheetDialogFragment {
            // Assigning the holder replaces any callback set by an earlier call, because the
            // holder is shared across all sheets.
            onMenuItemSelected = onSelected
            return MenuBottomSheetDialogFragment().apply {
                arguments = Bundle().apply { putString("key_bottom_sheet_title", title) }
            }
        }
    }
}
