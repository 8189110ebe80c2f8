/*
 * Handles a fetched remote config for the assigned activity. It stores the ad unit id in
 * preferences, opens the maintenance error screen when the maintenance flag is set, and then
 * resets the helper's remote config.
 */
package com.zenronex.jakarta.android.base

import androidx.viewbinding.ViewBinding
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.zenronex.jakarta.android.library.ui.GeneralErrorActivity
import com.zenronex.jakarta.android.utillities.enums.ErrorStatus

class CheckRemoteConfigSuccess : (FirebaseRemoteConfig) -> Unit {
    /**
     * Must be assigned before invoke runs, or reading it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var activity: MrtJPassiveFormActivity<ViewBinding>

    override fun invoke(p1: FirebaseRemoteConfig) {
        with(activity) {
            preferenceManager.putString(
                key = "ads_unit_id",
                value = p1.getString("ads_unit_id"),
            )
            // Check under maintenance
            if (p1.getBoolean("is_maintenance_mode_android")) {
                GeneralErrorActivity.start(this, ErrorStatus.UNDER_MAINTENANCE)
            }

            remoteConfigHelper?.remoteConfig?.reset()
        }
    }
}
