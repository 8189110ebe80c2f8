package com.zenronex.jakarta.android.feature.home.presentation.home

import com.zenronex.jakarta.android.databinding.FragmentHomeBinding
import android.view.View

/**
 * Opens the station bottom sheet for the departure field. The bottom sheet callback receives the
 * buy card layout of the fragment.
 */
internal class DepartureBottomSheetClick(private val fragment: HomeFragment) : (View) -> Unit {
    override fun invoke(view: View) {
        // false marks the departure field here; DestinationBottomSheetClick passes true.
        fragment.openStationBottomSheet(
            false,
            DepartureSelectionListener((fragment.binding as FragmentHomeBinding).layoutCardBuy, fragment),
        )
    }
}
