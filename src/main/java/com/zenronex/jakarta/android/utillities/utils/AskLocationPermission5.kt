/*
 * Ignores its string argument and re-runs LocationUtils.checkLocationState when invoked.
 */
package com.zenronex.jakarta.android.utillities.utils

class AskLocationPermission5(private val locationUtils: LocationUtils) : (String) -> Unit {
    override fun invoke(it: String) {
        locationUtils.checkLocationState()
    }
}
