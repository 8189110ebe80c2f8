/*
 * Wraps the Play in-app update API for one activity. setup stores the activity and registers an
 * install-state listener. start checks for an update, then either launches the immediate flow or
 * offers to reload an update that is already downloaded. resume relaunches an immediate update
 * that was left in progress. The flow's result comes back through onActivityResult, which runs the
 * force-update callback when the user did not finish. setup must run first, because the dialog and
 * flow use activity with !!, and endInAppUpdatesCallback removes the listener.
 */
package com.zenronex.jakarta.android.utillities.utils

import android.app.Activity
import android.content.Intent
import android.util.Log
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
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
    /**
     * Set by setup. The update dialog and flow dereference it with !!, so they throw if setup has
     * not run.
     */
    var activity: Activity? = null
    var appUpdateManager: AppUpdateManager? = null
    var onUpdateCallback: (() -> Unit)? = null
    /**
     * Only used in the ready-to-reload message, and null before setup.
     */
    var appName: String? = null

    /**
     * A downloaded update gets a non-cancelable dialog whose Reload button calls completeUpdate.
     * Once the update is installed, the listener unregisters itself, and every other status is
     * only logged.
     */
    val installStateUpdatedListener = object : InstallStateUpdatedListener {
        override fun onStateUpdate(state: InstallState) {
            if (state.installStatus() == InstallStatus.DOWNLOADED) {
                showUpdateDialog(
                    this@InAppUpdatesHelper,
                    "Latest version of $appName Application is Ready!"
                ) { appUpdateManager?.completeUpdate() }
            } else if (state.installStatus() == InstallStatus.INSTALLED) {
                if (appUpdateManager != null) {
                    appUpdateManager!!.unregisterListener(this)
                }
            } else {
                Log.i("InAppUpdate", "InstallStateUpdatedListener: state: " + state.installStatus())
            }
        }
    }

    /**
     * Keeps the activity and app name and listens for install states; onForceUpdate runs when the
     * user leaves the immediate update without updating.
     */
    fun setup(activity: Activity, appName: String, onForceUpdate: () -> Unit) {
        this.activity = activity
        this.appName = appName
        onUpdateCallback = onForceUpdate
        appUpdateManager = AppUpdateManagerFactory.create(activity).also {
            it.registerListener(installStateUpdatedListener)
        }
    }

    /**
     * The result of the immediate update screen: anything but OK (cancelled or failed) leaves the
     * app out of date, so onUpdateCallback runs.
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // The code must match the one startImmediateUpdate passes, so results of other requests
        // are ignored.
        if (requestCode == UPDATE_REQUEST_CODE && resultCode != Activity.RESULT_OK) {
            onUpdateCallback?.invoke()
        }
    }

    fun endInAppUpdatesCallback() {
        appUpdateManager?.unregisterListener(installStateUpdatedListener)
    }

    /**
     * Meant for the host's onResume: if an immediate update was started and then left, the flow is
     * launched again. The two checks are separate, so both can act.
     */
    fun resume() {
        appUpdateManager?.let {
            it.appUpdateInfo.addOnSuccessListener { appUpdateInfo: AppUpdateInfo ->
                if (appUpdateInfo.updateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS)
                    startImmediateUpdate(this, appUpdateInfo)
                if (appUpdateInfo.installStatus() == InstallStatus.DOWNLOADED)
                    Toast.makeText(activity, "Application is Updating in the background", Toast.LENGTH_LONG).show()
            }
        }
    }

    /**
     * An immediate update starts only when one is available and that type is allowed. Otherwise, a
     * download that has already finished gets the reload dialog, and anything else is only logged.
     */
    fun start() {
        appUpdateManager?.let {
            it.appUpdateInfo.addOnSuccessListener { appUpdateInfo: AppUpdateInfo ->
                if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE
                    && appUpdateInfo.isUpdateTypeAllowed(AppUpdateOptions.newBuilder(AppUpdateType.IMMEDIATE).build())) {
                    startImmediateUpdate(this, appUpdateInfo)
                } else if (appUpdateInfo.installStatus() == InstallStatus.DOWNLOADED) {
                    showUpdateDialog(
                        this,
                        "Latest version of $appName Application is Ready!"
                    ) { appUpdateManager?.completeUpdate() }
                } else {
                    Log.e("InAppUpdate", "checkForAppUpdateAvailability: already using new version")
                }
            }
        }
    }

    companion object {
        /** The request code of the immediate update screen's result. */
        const val UPDATE_REQUEST_CODE = 11

        private fun showUpdateDialog(helper: InAppUpdatesHelper, message: String, onUpdate: () -> Unit) {
            AlertDialog.Builder(helper.activity!!)
                .setCancelable(false)
                .setTitle("New Version")
                .setMessage(message)
                .setPositiveButton("Reload") { _, _ -> onUpdate() }
                .create().show()
        }

        /**
         * Errors from launching the flow are printed and swallowed, so onUpdateCallback does not
         * run for them.
         */
        private fun startImmediateUpdate(helper: InAppUpdatesHelper, result: AppUpdateInfo) {
            try {
                helper.appUpdateManager!!.startUpdateFlowForResult(
                    result, AppUpdateType.IMMEDIATE, helper.activity!!, UPDATE_REQUEST_CODE
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
