/*
 * Decides, for a set of runtime permissions, which one listener callback to fire: granted,
 * rationale needed or request needed. hasMissingPermissions checks each permission against the
 * context. requestPermissions calls it first and looks at the rationale flags only when something
 * is missing, so exactly one callback runs per call.
 */
package com.bravevo.qrscanner

import android.content.Context
import android.content.pm.PackageManager
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

interface PermissionHelper {
    fun onPermissionsGranted()

    fun onNeedPermission(permissions: Array<out String>?, requestCode: Int)

    fun onShowRationale(permissions: Array<out String>?)

    companion object {
        fun hasMissingPermissions(
            context: Context,
            permissions: Array<out String>
        ): Boolean {
            for (permission in permissions) {
                if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    // Returns on the first denied permission. An empty array yields false, so
                    // requestPermissions then reports granted.
                    return true
                }
            }
            return false
        }

        fun requestPermissions(
            activity: AppCompatActivity,
            permission: Array<out String>,
            listener: PermissionHelper
        ) {
            if (hasMissingPermissions(activity, permission)) {
                for (perm in permission) {
                    // The first permission that wants a rationale ends the loop. The listener
                    // still gets the whole array, and onNeedPermission is skipped.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(activity, perm)) {
                        listener.onShowRationale(permission)
                        return
                    }
                }

                // Reached only when permissions are missing and none needs a rationale. The
                // listener receives code 1000 and performs the request itself.
                listener.onNeedPermission(permission, 1000)
            } else {
                listener.onPermissionsGranted()
            }
        }
    }
}
