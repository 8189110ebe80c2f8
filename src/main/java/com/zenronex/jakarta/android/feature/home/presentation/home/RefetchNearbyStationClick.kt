/*
 * Click listener that ignores its view and requests nearby stations at the fragment's stored
 * coordinates, as RefetchNearbyStationAction does.
 */
package com.zenronex.jakarta.android.feature.home.presentation.home

import android.view.View

internal class RefetchNearbyStationClick(private val fragment: HomeFragment) : (View) -> Unit {
    override fun invoke(view: View) {
        fragment.stationViewModel.getNearbyStation(
            fragment.location.latitude,
            fragment.location.longitude,
        )
    }
}
