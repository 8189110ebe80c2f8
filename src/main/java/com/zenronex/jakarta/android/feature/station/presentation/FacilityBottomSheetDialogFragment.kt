/*
 * Shows a bottom sheet listing station facilities in a four-column grid. newInstance packs the
 * title and items into the fragment arguments, readArguments unpacks the items into facilities,
 * and initContent hands them to the lazily built adapter, which renderContent attaches to the
 * list.
 */
package com.zenronex.jakarta.android.feature.station.presentation

import androidx.core.os.bundleOf
import android.os.Parcelable
import androidx.recyclerview.widget.GridLayoutManager
import com.zenronex.jakarta.android.feature.station.domain.model.FacilityStationItem
import com.zenronex.jakarta.android.feature.station.presentation.adapter.FacilityStationAdapter
import com.zenronex.jakarta.android.library.ui.bottomsheet.ListBottomSheetDialogFragment
import com.zenronex.jakarta.android.library.ui.custom.recyclerview.GridDividerDecoration
import com.zenronex.jakarta.android.utillities.utils.getParcelableArrayListCompat
import com.zenbevex.utils.exts.applyPadding

class FacilityBottomSheetDialogFragment : ListBottomSheetDialogFragment() {
    companion object {
        const val defaultValue = 0

        /** A sheet titled [title] listing every facility in [items]. */
        fun newInstance(title: String, items: ArrayList<Parcelable>) = FacilityBottomSheetDialogFragment().apply {
            // Both values travel in the arguments bundle, so they survive fragment re-creation;
            // the data key must stay equal to the one readArguments looks up.
            arguments = bundleOf("key_bottom_sheet_title" to title, "key_bottom_sheet_data" to items)
        }
    }

    /**
     * Empty until readArguments runs; initContent copies whatever this holds at the moment it is
     * called.
     */
    private var facilities: List<FacilityStationItem> = emptyList()

    /**
     * Built on first use, which calls requireContext and so must happen while the fragment is
     * attached.
     */
    private val facilityAdapter: FacilityStationAdapter by lazy {
        FacilityStationAdapter(requireContext(), arrayListOf(), fullWidth = true)
    }

    override fun initContent() {
        facilityAdapter.addItems(facilities)
    }

    override fun renderContent() {
        binding.apply {
                // Four cells per row, so ten facilities fill rows of 4, 4 and 2.
                val spanCount = 4
                rvList.layoutManager = GridLayoutManager(requireContext(), spanCount)
                rvList.adapter = facilityAdapter
                rvList.addItemDecoration(GridDividerDecoration(spanCount = spanCount, 24, 10, false))
                rvList.applyPadding(16, 12, 16, 12)
            }
    }

    override fun readArguments() {
        super.readArguments()

        // A missing bundle, key or list falls back to an empty list, so the sheet then shows no
        // facilities.
        facilities = arguments?.getParcelableArrayListCompat(
            "key_bottom_sheet_data",
            FacilityStationItem::class.java
        )?.toList() ?: emptyList()
    }
}
