/*
 * Decides how a permission request should proceed and reports the outcome through callbacks,
 * without requesting anything itself. Both requestPermissions overloads first check whether any
 * listed permission is missing. If none is, they call onPermissionAlreadyGranted. If a permission
 * needs a rationale, they call onPermissionPreviouslyDenied; otherwise they call onNeedPermission.
 * The companion never calls onPermissionsDenied.
 */
package com.bravinor.util

import android.content.Context
import android.content.pm.PackageManager
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

interface PermissionHelper {

    fun onPermissionAlreadyGranted(requestCode: Int)
    fun onPermissionsDenied(requestCode: Int, permissions: List<String>)
    fun onPermissionPreviouslyDenied(permission: Array<String>, requestCode: Int)
    fun onNeedPermission(permission: Array<String>, requestCode: Int)

    companion object {

        fun requestPermissions(
            fragment: Fragment,
            permission: Array<String>,
            listener: PermissionHelper,
            requestCode: Int
        ) {

            // A fragment with no context returns without calling any callback.
            if (fragment.context == null) {
                return
            }
            val safeContext = fragment.context!!

            if (hasUngrantedPermission(safeContext, permission)) {

                // Stops at the first permission needing a rationale and passes the whole array,
                // not only that one, to the callback.
                for (element in permission) {
                    if (fragment.shouldShowRequestPermissionRationale(element)) {
                        listener.onPermissionPreviouslyDenied(permission, requestCode)
                        return
                    }
                }

                listener.onNeedPermission(
                    permission,
                    requestCode
                )

            } else {
                listener.onPermissionAlreadyGranted(
                    requestCode
                )
            }

        }

        fun requestPermissions(
            activity: AppCompatActivity,
            permission: Array<String>,
            listener: PermissionHelper,
            requestCode: Int
        ) {

            // Same decision as the fragment overload, using ActivityCompat for the rationale
            // check.
            if (hasUngrantedPermission(activity, permission)) {

                for (element in permission) {
                    if (ActivityCompat.shouldShowRequestPermissionRationale(activity, element)) {
                        listener.onPermissionPreviouslyDenied(permission, requestCode)
                        return
                    }
                }

                listener.onNeedPermission(
                    permission,
                    requestCode
                )

            } else {
                listener.onPermissionAlreadyGranted(
                    requestCode
                )
            }
        }

        // Returns true at the first permission not granted; an empty array gives false, which
        // callers treat as already granted.
        fun hasUngrantedPermission(
            context: Context,
            permissions: Array<String>
        ): Boolean {

            for (permission in permissions) {
                if (ContextCompat.checkSelfPermission(
                        context,
                        permission
                    ) != PackageManager.PERMISSION_GRANTED
                ) {
                    return true
                }
            }

            return false
        }
    }
}
