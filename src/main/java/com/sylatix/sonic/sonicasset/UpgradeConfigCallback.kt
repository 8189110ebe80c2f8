/*
 * Decides whether a cue's assets need upgrading and, if so, downloads them and swaps them into
 * place. It takes the first version config that lists SDK 1.4.0. From it, it records the cue's
 * JSON and folder in the download manager and saves the analytics settings to shared preferences.
 * It then compares the cue's saved version with the config's version. When they differ, three
 * files download into the temp directory inside a coroutine. Only if all three succeed is the temp
 * directory renamed over the active one and the new version saved.
 */
package com.sylatix.sonic.sonicasset

import android.util.Log
import com.sylatix.sonic.model.VersionConfig
import com.sylatix.sonic.network.NetworkManager
import com.sylatix.sonic.utils.FileDirUtils
import com.sylatix.sonic.utils.SharedPreferenceUtils
import com.sylatix.sonic.versionconfig.VersionConfigManager
import java.io.File
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class UpgradeConfigCallback (private val upgradeManager: SonicUpgradeManager, private val clientCue : String) : VersionConfigManager.VersionConfigCallback{
    private val downloadManager = upgradeManager.downloadManager

    override fun onConfigsLoaded(versionConfig: List<VersionConfig>) {
        // This is set first because the coroutine later reads sonicCue to save the version under
        // this cue.
        downloadManager.sonicCue = clientCue

        var isNewer = false

        val plotCue=clientCue

        if (versionConfig.isNotEmpty()) {

            for (config in versionConfig) {

                // Only the first matching config is used, because the break below ends the scan.
                if (config.sdkVersionList.contains("1.4.0")) {
                    // When the matched config has no entry for the cue, cueTune is null, isNewer
                    // stays false and no download starts.
                    downloadManager.cueFound = config.cuesMap.keys.contains(plotCue)
                    val cueTune = config.cuesMap[plotCue]?.toJson()
                    val currCue = SharedPreferenceUtils(downloadManager.context).getCueValue(plotCue)

                    if (cueTune != null) {
                        downloadManager.cueJson = cueTune
                        // getString throws JSONException if the cue JSON has no "version" key.
                        // Example: a saved "2" against a config "3" counts as newer, while "3"
                        // against "3" does not.
                        isNewer = currCue == "" || currCue != downloadManager.cueJson.getString("version")
                    }

                    // This is empty when the cue is absent. Those URLs are only built when isNewer
                    // is true, and isNewer can only be true when the cue exists.
                    downloadManager.assetFolder = cueTune?.getString("filepath") ?: ""

                    val configAnal = config.analytics

                    val enabledAnalytics : Boolean = configAnal.enable
                    val frequency : String = configAnal.frequency
                    val url : String = configAnal.url

                    val analyticsPrefs = SharedPreferenceUtils(downloadManager.context)
                    // Analytics settings are saved whenever a matching config is found, whether or
                    // not an upgrade follows.
                    analyticsPrefs.saveAnalytics(enabledAnalytics)             // enabled
                    // Only the first character of frequency is stored ("" when it is empty).
                    analyticsPrefs.saveAnalyticsFrequency(frequency.take(1))    // frequency
                    analyticsPrefs.saveAnalyticsUrl(url)              // url

                    break
                }
            }

            Log.i(TAG, "New version of Sonic Cue available: $isNewer")

        } else {
            Log.i(TAG, "Version Config list is empty")
        }

        // Nothing downloads when the list is empty, when no config lists 1.4.0, or when the
        // versions match.
        if(isNewer) {
            upgradeManager.upgradeAvailable = true
            val animationUrl = NetworkManager.cdnUrl + downloadManager.assetFolder + "/animation.json"
            val audioUrl = NetworkManager.cdnUrl + downloadManager.assetFolder +  "/audio.mp3"
            val playUrl = NetworkManager.cdnUrl + downloadManager.assetFolder +  "/play_config.json"
            val tempDir = FileDirUtils.tempAssetsDir(downloadManager.context)
            val animationFile = File(tempDir, "animation.json")
            // createNewFile returns false and keeps a file that already exists. It throws
            // IOException if the temp directory is missing.
            animationFile.createNewFile()
            val audioFile = File(tempDir, "audio.mp3")
            audioFile.createNewFile()
            val playFile = File(tempDir, "play_config.json")
            playFile.createNewFile()
            // The downloads run one after another off the calling thread, and onConfigsLoaded
            // returns before they finish. upgradeAvailable is already true at this point, while
            // assetsReady marks actual completion.
            GlobalScope.launch {
                val animationBoolean = NetworkManager.downloadFile(animationUrl, animationFile)
                val audioBoolean = NetworkManager.downloadFile(audioUrl, audioFile)
                val playBoolean = NetworkManager.downloadFile(playUrl, playFile)
                // If any one file fails, the active assets and the saved version stay unchanged,
                // so the next check finds the upgrade again.
                if (animationBoolean && audioBoolean && playBoolean) {
                    val currentDir = File(FileDirUtils.activeAssetsDir(downloadManager.context))
                    val tempDir = File(FileDirUtils.tempAssetsDir(downloadManager.context))
                    // The active directory is removed before the rename. While it is gone,
                    // SonicAssetFactory falls back to the bundled assets.
                    if (currentDir.exists()) currentDir.deleteRecursively()
                    // renameTo returns false on failure, which leaves assetsReady false and the
                    // version unsaved.
                    downloadManager.assetsReady = tempDir.renameTo(currentDir)

                    if(downloadManager.assetsReady) {
                        // Falls back to an empty string if the "version" key is missing.
                        val downloadedVersion = downloadManager.cueJson.optString("version","")
                        SharedPreferenceUtils(downloadManager.context).saveCueVersion(downloadedVersion,downloadManager.sonicCue)
                    }
                } else {
                    Log.i(TAG, "Sonic assets failed to download")
                }
            }

        } else {
            Log.i("SonicUpgradeManager", "Already latest assets available. No need to download new assets")
        }

    }


}
