/*
 * Opens the system app-details settings page for this package from the activity, then re-runs
 * checkLocationState; the string argument is ignored.
 */
package com.zenronex.jakarta.android.utillities.utils

import android.content.Intent
import android.net.Uri
import android.provider.Settings
import androidx.appcompat.app.AppCompatActivity

class AskLocationPermission2(
    private val activity: AppCompatActivity,
    private val locationUtils: LocationUtils
) : (String) -> Unit {
    override fun invoke(it: String) {
        activity.startActivity(
            Intent(
                Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.parse("package:" + locationUtils.context.packageName)
            )
        )
        // startActivity returns at once, so this check sees the state before the user changes
        // anything.
        locationUtils.checkLocationState()
    }
}
