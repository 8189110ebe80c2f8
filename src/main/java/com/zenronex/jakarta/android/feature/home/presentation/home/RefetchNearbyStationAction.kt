/*
 * Asks the station view model for nearby stations at the fragment's stored location coordinates.
 */
package com.zenronex.jakarta.android.feature.home.presentation.home

internal class RefetchNearbyStationAction(private val fragment: HomeFragment) : () -> Unit {
    override fun invoke() {
        fragment.stationViewModel.getNearbyStation(
            fragment.location.latitude,
            fragment.location.longitude,
        )
    }
}
