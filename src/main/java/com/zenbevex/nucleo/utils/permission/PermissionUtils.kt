package com.zenbevex.nucleo.utils.permission

import android.content.pm.PackageManager
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat

/**
 * Asks for permissions (at once onGranted when they are held already) and reports the answer:
 * onGranted when all are granted; onDenied when the system may still ask again; onPermanentlyDenied
 * when this answer stopped the system from asking ("don't ask again"); onNeverAskAgain when the
 * system no longer showed the dialog at all, so the user can grant only in the app's settings.
 * The launcher is registered for this one request and unregistered with its result, so it may
 * be called at any point of the activity's life.
 */
fun ComponentActivity.requestRuntimePermissions(
    permissions: Array<String>,
    onGranted: () -> Unit,
    onDenied: () -> Unit,
    onPermanentlyDenied: () -> Unit,
    onNeverAskAgain: () -> Unit,
) {
    if (permissions.all {
            ContextCompat.checkSelfPermission(this, it) == PackageManager.PERMISSION_GRANTED
        }) {
        onGranted()
        return
    }
    // Read before asking, to tell a refusal that just became permanent from one that was permanent
    // already.
    val rationaleBefore = permissions.any { shouldShowRequestPermissionRationale(it) }
    // The callback needs to unregister its own launcher, so the variable exists before
    // registering.
    var launcher: ActivityResultLauncher<Array<String>>? = null
    // Without a LifecycleOwner the registration has no lifecycle limit, so the caller must
    // unregister it.
    launcher = activityResultRegistry.register(
        "nucleo_permission_" + permissions.joinToString(),
        ActivityResultContracts.RequestMultiplePermissions()
    ) { result ->
        launcher?.unregister()
        when {
            // An empty result, as from a cancelled request, does not count as a grant.
            result.isNotEmpty() && result.values.all { it } -> onGranted()
            // A rationale is still shown after the answer, so the system will ask again.
            permissions.any { shouldShowRequestPermissionRationale(it) } -> onDenied()
            rationaleBefore -> onPermanentlyDenied()
            else -> onNeverAskAgain()
        }
    }
    launcher.launch(permissions)
}

/** Same as [requestRuntimePermissions]. */
fun ComponentActivity.requestPermission(
    permissions: Array<String>,
    onGranted: () -> Unit,
    onDenied: () -> Unit,
    onPermanentlyDenied: () -> Unit,
    onNeverAskAgain: () -> Unit,
) = requestRuntimePermissions(permissions, onGranted, onDenied, onPermanentlyDenied, onNeverAskAgain)
