package com.zenronex.jakarta.android.utillities.utils

import android.app.Activity
import android.util.Log
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateOptions
import com.google.android.play.core.install.InstallState
import com.google.android.play.core.install.InstallStateUpdatedListener
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.InstallStatus
import com.google.android.play.core.install.model.UpdateAvailability
import org.koin.core.component.KoinComponent

/**
 * Checks for app updates through the in-app update API, starts the update flow when one is
 * available and asks the user to reload once the update has been downloaded.
 */
class InAppUpdatesHelper : KoinComponent {
    var activity: Activity? = null
    var appUpdateManager: AppUpdateManager? = null
    var onUpdateCallback: (() -> Unit)? = null
    var appName: String? = null

    /**
     * A finished download prompts the user to reload. Once installed, the listener unregisters
     * itself.
     */
    val installStateUpdatedListener = object : InstallStateUpdatedListener {
        override fun onStateUpdate(state: InstallState) {
            if (state.c() == InstallStatus.DOWNLOADED) {
                showUpdateDialog(
                    this@InAppUpdatesHelper,
                    "Latest version of $appName Application is Ready!"
                ) { appUpdateManager?.a() }
            } else if (state.c() == InstallStatus.INSTALLED) {
                if (appUpdateManager != null) {
                    appUpdateManager!!.e(this)
                }
            } else {
                Log.i("InAppUpdate", "InstallStateUpdatedListener: state: " + state.c())
            }
        }
    }

    /**
     * Restarts an immediate update that was in progress when the app left the foreground.
     */
    fun resume() {
        appUpdateManager?.let {
            it.b()?.f { appUpdateInfo: AppUpdateInfo ->
                if (appUpdateInfo.a == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS)
                    startImmediateUpdate(this, appUpdateInfo)
                if (appUpdateInfo.b == InstallStatus.DOWNLOADED)
                    Toast.makeText(activity, "Application is Updating in the background", Toast.LENGTH_LONG).show()
            }
        }
    }

    /**
     * An immediate update runs only when the info allows that type. An update already downloaded
     * goes straight to the reload prompt.
     */
    fun start() {
        appUpdateManager?.let {
            it.b()?.f { appUpdateInfo: AppUpdateInfo ->
                if (appUpdateInfo.a == UpdateAvailability.UPDATE_AVAILABLE
                    && appUpdateInfo.a(AppUpdateOptions.c(AppUpdateType.IMMEDIATE).a()) != null) {
                    startImmediateUpdate(this, appUpdateInfo)
                } else if (appUpdateInfo.b == InstallStatus.DOWNLOADED) {
                    showUpdateDialog(
                        this,
                        "Latest version of $appName Application is Ready!"
                    ) { appUpdateManager?.a() }
                } else {
                    Log.e("InAppUpdate", "checkForAppUpdateAvailability: already using new version")
                }
            }
        }
    }

    companion object {
        /**
         * Needs activity set, or this throws. The dialog can't be cancelled, so the user must
         * reload.
         */
        private fun showUpdateDialog(helper: InAppUpdatesHelper, message: String, onUpdate: () -> Unit) {
            AlertDialog.Builder(helper.activity!!)
                .setCancelable(false)
                .setTitle("New Version")
                .setMessage(message)
                .setPositiveButton("Reload") { _, _ -> onUpdate() }
                .create().show()
        }

        /**
         * Needs both appUpdateManager and activity set. A failure to start the flow, including a
         * missing field, is only printed.
         */
        private fun startImmediateUpdate(helper: InAppUpdatesHelper, result: AppUpdateInfo) {
            try {
                helper.appUpdateManager!!.d(result, helper.activity!!)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
