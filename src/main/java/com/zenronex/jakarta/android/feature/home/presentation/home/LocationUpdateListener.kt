package com.zenronex.jakarta.android.feature.home.presentation.home

import android.location.Location

/**
 * LocationUpdateListener - Handle location updates from location controller
 * Updates fragment location property when new location is available
 */
class LocationUpdateListener(
    private val fragment: HomeFragment
) : Function1<Location?, Unit> {

    /**
     * A null location is ignored, so the fragment keeps its last known location rather than losing
     * it.
     */
    override fun invoke(location: Location?) {
        location?.let {
            fragment.location = it
        }
    }
}
