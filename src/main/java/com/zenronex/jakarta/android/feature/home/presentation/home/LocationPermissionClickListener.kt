package com.zenronex.jakarta.android.feature.home.presentation.home

import android.Manifest
import android.view.View

/**
 * LocationPermissionClickListener - Handle location permission request UI
 * Checks current permission status and either requests permission or checks location settings
 */
class LocationPermissionClickListener(
    private val fragment: HomeFragment
) : Function1<View, Unit> {

    /**
     * Location settings are checked only after permission is granted. Otherwise fine and coarse
     * location are requested together.
     */
    override fun invoke(view: View) {
        val locationUtils = fragment.locationUtils

        if (!locationUtils.hasLocationPermission) {
            // No permission - request it
            fragment.permissionLauncher?.launch(
                arrayOf(
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION
                )
            )
        } else {
            // Permission already granted - check location settings
            locationUtils.checkLocationSettings2(fragment.requireActivity())
        }
    }
}
