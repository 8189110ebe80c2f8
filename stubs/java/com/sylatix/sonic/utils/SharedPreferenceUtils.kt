// Stand-in for SharedPreferenceUtils of the Mastercard sonic SDK (com.sylatix.sonic), which the tree
// holds only in part and no registry serves, as UpgradeConfigCallback uses it.
package com.sylatix.sonic.utils

import android.content.Context

/**
 * The sonic's settings: the asset version saved per cue and the analytics settings of the
 * version config.
 */
class SharedPreferenceUtils(context: Context) {
    private val prefs = context.getSharedPreferences("sonic_preferences", Context.MODE_PRIVATE)

    /** The asset version saved for [cue], "" when none is. */
    fun getCueValue(cue: String): String = prefs.getString("cue_$cue", "").orEmpty()

    fun saveCueVersion(version: String, cue: String) = prefs.edit().putString("cue_$cue", version).apply()

    fun saveAnalytics(enabled: Boolean) = prefs.edit().putBoolean("analytics_enabled", enabled).apply()

    fun saveAnalyticsFrequency(frequency: String) = prefs.edit().putString("analytics_frequency", frequency).apply()

    fun saveAnalyticsUrl(url: String) = prefs.edit().putString("analytics_url", url).apply()
}
