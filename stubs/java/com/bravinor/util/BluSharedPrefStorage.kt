// Stand-in for BluSharedPrefStorage of the blu web SDK (com.bravinor), which the tree does not hold
// and no registry serves, as BluCameraView uses it.
package com.bravinor.util

import android.content.Context
import android.content.SharedPreferences

/**
 * The blu SDK's own preferences (camera flash, keys of older SDK versions).
 */
class BluSharedPrefStorage private constructor(private val preferences: SharedPreferences) {
    fun getPreferences(): SharedPreferences = preferences

    fun getString(key: String): String? = preferences.getString(key, null)

    companion object {
        fun create(context: Context) =
            BluSharedPrefStorage(context.getSharedPreferences("blu_sdk_preferences", Context.MODE_PRIVATE))
    }
}
