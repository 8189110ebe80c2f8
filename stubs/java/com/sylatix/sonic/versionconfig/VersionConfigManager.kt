// Stand-in for VersionConfigManager of the Mastercard sonic SDK (com.sylatix.sonic), which the tree
// holds only in part and no registry serves, written from its callers (SonicUpgradeManager,
// UpgradeConfigCallback).
package com.sylatix.sonic.versionconfig

import android.content.Context
import com.google.gson.Gson
import com.sylatix.sonic.model.VersionConfig
import com.sylatix.sonic.network.NetworkManager
import java.io.File
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * Loads the CDN's version config list (`version_config.json` under [NetworkManager.cdnUrl]).
 */
class VersionConfigManager(private val context: Context) {

    interface VersionConfigCallback {
        fun onConfigsLoaded(versionConfig: List<VersionConfig>)
    }

    /**
     * Downloads and parses the list in the background; the callback gets an empty list when the
     * download or the parse fails.
     */
    fun getVersionConfigs(callback: VersionConfigCallback) {
        GlobalScope.launch {
            val file = File(context.cacheDir, "sonic_version_config.json")
            val configs = if (NetworkManager.downloadFile(NetworkManager.cdnUrl + "version_config.json", file)) {
                runCatching { Gson().fromJson(file.readText(), Array<VersionConfig>::class.java).toList() }
                    .getOrDefault(emptyList())
            } else emptyList()
            callback.onConfigsLoaded(configs)
        }
    }
}
