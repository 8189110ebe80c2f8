/*
 * Runnable that starts anonymous authentication through the splash activity's view model, passing
 * in the activity's own callback for the result.
 */
package com.zenronex.jakarta.android.feature.splash.presentation

class AuthOrPermissionRunnable(private val activity: SplashScreenActivity): Runnable {
    override fun run() {
        val activity = activity
        val splashVM = activity.splashViewModel
        splashVM.authenticateAnonUser(
            activity.authenticateOrCheckPermissionCallback()
        )
    }
}
