package com.zenbevex.utils

import androidx.appcompat.app.AppCompatActivity
import com.google.android.gms.tasks.OnCompleteListener
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings

/**
 * Reads the app's Firebase Remote Config: [fetchAndActivate] applies [configSettings] and the
 * [defaultsConfig] XML, fetches, and hands on the values the app uses as [Configs].
 * Built with [Builder]; with an [activity] the result callbacks stop when it stops.
 */
class RemoteConfigHelper private constructor(
    private val activity: AppCompatActivity?,
    val defaultsConfig: Int?
) {

    /** The values the app reads: the ad unit id and whether the service is under maintenance. */
    data class Configs(val adsUnitId: String, val isUnderMaintenance: Boolean)

    /**
     * The app-wide instance; every helper shares the same fetched values.
     */
    val remoteConfig: FirebaseRemoteConfig = FirebaseRemoteConfig.getInstance()

    /**
     * Built with nothing set, so the library's default settings apply.
     */
    val configSettings: FirebaseRemoteConfigSettings = FirebaseRemoteConfigSettings.Builder().build()

    /** The current values, fetched or default. */
    fun getFetchedConfig() = Configs(
        adsUnitId = remoteConfig.getString("ads_unit_id"),
        isUnderMaintenance = remoteConfig.getBoolean("is_maintenance_mode_android")
    )

    /**
     * Fetches and activates the config; [onFetched] gets the values, [onFailed] the failure's
     * message (a fixed text when it has none).
     */
    fun fetchAndActivate(onFetched: (Configs) -> Unit, onFailed: (String) -> Unit) {
        remoteConfig.setConfigSettingsAsync(configSettings)
        /**
         * Without a defaults XML, a key with no fetched value reads as an empty string or false.
         */
        defaultsConfig?.let { remoteConfig.setDefaultsAsync(it) }
        val listener = OnCompleteListener<Boolean> { task ->
            if (task.isSuccessful) {
                // Success also covers a fetch whose values were already active, when the task
                // result is false.
                onFetched(getFetchedConfig())
            } else {
                onFailed(task.exception?.localizedMessage ?: "Unable to fetch remote config")
            }
        }
        val task = remoteConfig.fetchAndActivate()
        /**
         * With an activity, the listener is dropped at its onStop, so no callback runs after it
         * stops.
         */
        if (activity != null) task.addOnCompleteListener(activity, listener) else task.addOnCompleteListener(listener)
    }

    class Builder(private val activity: AppCompatActivity?) {
        /** The XML resource of in-app default values; none when null. */
        var defaultsConfig: Int? = null

        fun build() = RemoteConfigHelper(activity, defaultsConfig)
    }
}
