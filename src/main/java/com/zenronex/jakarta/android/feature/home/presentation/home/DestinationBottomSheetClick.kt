package com.zenronex.jakarta.android.feature.home.presentation.home

import com.zenronex.jakarta.android.databinding.FragmentHomeBinding
import android.view.View

/**
 * Opens the station bottom sheet for the destination field. The bottom sheet callback receives the
 * buy card layout of the fragment.
 */
internal class DestinationBottomSheetClick(private val fragment: HomeFragment) : (View) -> Unit {
    override fun invoke(view: View) {
        // true marks the destination field here; DepartureBottomSheetClick passes false.
        fragment.openStationBottomSheet(
            true,
            DestinationSelectionListener((fragment.binding as FragmentHomeBinding).layoutCardBuy, fragment),
        )
    }
}
