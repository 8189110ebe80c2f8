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
 }
