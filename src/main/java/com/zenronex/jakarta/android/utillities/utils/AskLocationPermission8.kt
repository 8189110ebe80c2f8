/*
 * Opens the app-details settings page for this package from the fragment, then re-runs
 * checkLocationState; the string argument is ignored.
 */
package com.zenronex.jakarta.android.utillities.utils

import android.content.Intent
import android.net.Uri
import android.provider.Settings
import androidx.fragment.app.Fragment

class AskLocationPermission8(
    private val fragment: Fragment,
    private val locationUtils: LocationUtils
) : (String) -> Unit {
    override fun invoke(it: String) {
        fragment.startActivity(
            Intent(
                Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.parse("package:" + locationUtils.context.packageName)
            )
        )
        // startActivity returns at once, so this check sees the state before any change in
        // settings.
        locationUtils.checkLocationState()
    }
}
