package com.sylatix.sonic.sonicasset

import android.content.Context
import com.sylatix.sonic.versionconfig.VersionConfigManager

 /**
  * Shares its download manager with UpgradeConfigCallback, which sets upgradeAvailable.
  */
 class SonicUpgradeManager(context: Context) {
     internal var upgradeAvailable = false
     internal val downloadManager = SonicAssetDownloadManager(context)
     private val versionConfigManager = VersionConfigManager(context)

     /**
      * Loads the version configs in the background; [UpgradeConfigCallback] downloads the assets
      * of [clientCue] when the CDN has a newer version than the one saved.
      */
     fun checkForUpgrade(clientCue: String) {
         versionConfigManager.getVersionConfigs(UpgradeConfigCallback(this, clientCue))
     }
 }
