/*
 * Handles the outcomes of HomeFragment's activity result launches, branching on the request code
 * fixed at construction. Code 0 hands a payment result to the fragment along with its payment
 * driver. Code 1 restarts MainActivity when the result is successful. Any other code reads a
 * permission result map and then re-checks the location state. The result arrives as Any, so each
 * branch casts it to the shape its launcher returns.
 */
package com.zenronex.jakarta.android.feature.home.presentation.home

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import com.zenronex.jakarta.android.feature.home.presentation.MainActivity

/**
 * Activity result callbacks registered by [HomeFragment], selected by [requestCode].
 */
class HomeFragmentResultCallback(
    private val fragment: HomeFragment,
    private val requestCode: Int
) : ActivityResultCallback<Any> {
    override fun onActivityResult(result: Any) {
        when(requestCode) {
            0-> { // Payment Result
                fragment.handlePaymentResult(result as ActivityResult, fragment.bluPaymentDriver)
            }
            1-> {
                // Only RESULT_OK leads to the restart; any other result code leaves the current
                // screen as it is. MainActivity is started before the current activity is
                // finished.
                if ((result as ActivityResult).resultCode == Activity.RESULT_OK) {
                    MainActivity.start(fragment.requireActivity())
                    fragment.activity?.finish()
                }
            }
            else -> {
                // Keys are permission names, and any permission missing from the map counts as
                // denied through the false default.
                val result = result as Map<String, Boolean>
                val granted = result.getOrDefault(Manifest.permission.ACCESS_FINE_LOCATION, false)
                if (granted) {
                    // Precise location access granted.
                    fragment.locationUtils.checkLocationState()
                } else {
                    // Coarse access is consulted only when fine access was refused; for example, a
                    // map of {FINE: false, COARSE: true} still reaches checkLocationState.
                    val coarseLocationGranted = result.getOrDefault(
                        Manifest.permission.ACCESS_COARSE_LOCATION, false
                    )
                    if (coarseLocationGranted) {
                        // Only approximate location access granted.
                        fragment.locationUtils.checkLocationState()
                    } else {
                        // No location access granted.
                        val isRationaleNeeded =
                            fragment.shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION)

                        // When the fragment reports that no rationale should be shown, the user is
                        // sent to this app's details page in system settings, addressed by the
                        // activity's package name. The location check below runs in either case.
                        if (!isRationaleNeeded) {
                            fragment.startActivity(
                                Intent(
                                    Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                    Uri.parse("package:${fragment.requireActivity().packageName}")
                                )
                            )
                        }

                        // No location access granted.
                        fragment.locationUtils.checkLocationState()
                    }
                }
            }
        }
    }

}
