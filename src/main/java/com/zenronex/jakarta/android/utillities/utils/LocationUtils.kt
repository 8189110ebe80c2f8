/*
 * Tracks location permission and device location state for a context and reports the result
 * through two callbacks. checkLocationState reads both permissions and the system location switch,
 * then calls exactly one callback. checkLocationSettings2 asks Play services whether
 * balanced-power location settings are met and, when the failure can be resolved, shows the
 * resolution dialog over a dimmed window. The companion's requestLocationPermission asks for fine
 * and coarse permission through a launcher the caller supplies.
 */
package com.zenronex.jakarta.android.utillities.utils

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.location.LocationManager
import android.view.WindowManager
import androidx.activity.result.ActivityResultLauncher
import androidx.appcompat.app.AppCompatActivity
import androidx.core.location.LocationManagerCompat
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.location.LocationSettingsResponse
import com.google.android.gms.location.Priority
import com.google.android.gms.location.SettingsClient
import com.google.android.gms.tasks.Task

class LocationUtils(
    val context: Context,
    private val actionLocationEnabled: () -> Unit,
    val actionLocationDisabled: () -> Unit
) {
    /**
     * Set at construction and refreshed on every checkLocationState call; true when either coarse
     * or fine permission is granted.
     */
    var hasLocationPermission: Boolean
    /**
     * Both permission getters query the context on every read, so they reflect grants made after
     * construction.
     */
    private val coarseLocationPermission
        get() = context.checkCallingOrSelfPermission("android.permission.ACCESS_COARSE_LOCATION")
            .let {
                it == PackageManager.PERMISSION_GRANTED
            }

    private val fineLocationPermission
        get() = context.checkCallingOrSelfPermission("android.permission.ACCESS_FINE_LOCATION")
            .let {
                it == PackageManager.PERMISSION_GRANTED
            }

    init {
        hasLocationPermission = coarseLocationPermission || fineLocationPermission
        val locationManager =
            context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        LocationManagerCompat.isLocationEnabled(locationManager)
    }

    fun checkLocationSettings2(activity: Activity) {
        // The 1000 is the request interval in milliseconds passed to the builder.
        val request = LocationRequest.Builder(Priority.PRIORITY_BALANCED_POWER_ACCURACY, 1000).build()

        val builder = LocationSettingsRequest.Builder().addLocationRequest(request)

        val client: SettingsClient =
            LocationServices.getSettingsClient(
                context
            )

        val task: Task<LocationSettingsResponse> =
            client.checkLocationSettings(builder.build())

        task.addOnCompleteListener {
            // Success means the current settings already satisfy the request, so no dialog is
            // shown.
            if (task.isSuccessful) {
                actionLocationEnabled()
            } else {
                (task.exception as? ResolvableApiException)?.let {
                    try {
                        // The window is dimmed at 0.6 behind the resolution dialog. The dim
                        // flag is added to the existing window flags.
                        val lp = activity.window.attributes
                        lp.dimAmount = 0.6f
                        lp.flags = lp.flags or WindowManager.LayoutParams.FLAG_DIM_BEHIND
                        activity.window.attributes = lp
                        // The user's choice arrives in the activity's result callback with request
                        // code 24, not through this class's callbacks.
                        it.startResolutionForResult(activity, 24)

                    } catch (ignored: java.lang.Exception) {
                        // the resolution dialog could not be shown
                    }
                }
            }
        }
    }

    fun checkLocationState() {
        hasLocationPermission = coarseLocationPermission || fineLocationPermission
        val locationManager =
            context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        val hasLocationAccess = LocationManagerCompat.isLocationEnabled(locationManager)
        // Both must hold: with coarse permission granted but location off, true && false sends
        // control to actionLocationDisabled.
        if (hasLocationPermission && hasLocationAccess) {
            actionLocationEnabled()
        } else {
            actionLocationDisabled()
        }
    }

    companion object {
        fun requestLocationPermission(
            activity: AppCompatActivity,
            ops: ActivityResultLauncher<Array<String>>?
        ) {
            // A null launcher means no request is made.
            ops?.launch(
                arrayOf(
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION
                )
            )
        }
    }
}
