/*
 * Wraps the activity as a no-argument function that refreshes the session through the activity's
 * membership view model.
 */
package com.zenronex.jakarta.android.feature.splash.presentation

class RefreshSessionCallback(private val activity: SplashScreenActivity) : () -> Unit {
    override fun invoke() {
        activity.getMembershipViewModel().refreshSession()
    }
}
