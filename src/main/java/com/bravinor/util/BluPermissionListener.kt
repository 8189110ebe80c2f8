/*
 * Callback told which permissions are needed, along with a request code.
 */
package com.bravinor.util

import androidx.annotation.Keep

@Keep
interface BluPermissionListener {
    fun onPermissionNeeded(permissions: Array<out String>, requestCode: Int)
}
