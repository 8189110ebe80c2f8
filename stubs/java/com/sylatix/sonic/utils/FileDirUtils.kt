// Stand-in for FileDirUtils of the Mastercard sonic SDK (com.sylatix.sonic), which the tree holds
// only in part and no registry serves, written from its callers (the sonic assets,
// UpgradeConfigCallback, the analytics).
package com.sylatix.sonic.utils

import android.content.Context
import java.io.File

/**
 * Where the sonic keeps its files, under the app's files dir: `sonic/assets` holds the active
 * set (animation.json, audio.mp3, play_config.json), `sonic/temp` a download in progress, and
 * `sonic/mixpanel*.json` the analytics store.
 */
object FileDirUtils {
    private fun sonicDir(context: Context) = File(context.filesDir, "sonic").apply { mkdirs() }

    fun activeAssetsDir(context: Context): String = File(sonicDir(context), "assets").path

    /** Created when missing, since downloads write into it. */
    fun tempAssetsDir(context: Context): String =
        File(sonicDir(context), "temp").apply { mkdirs() }.path

    fun mixPanelFilePath(context: Context): String = File(sonicDir(context), "mixpanel.json").path

    fun mixPanelSyncFilePath(context: Context): String = File(sonicDir(context), "mixpanel_sync.json").path

    /** The file's text, or null when it can't be read. */
    fun readFileToString(path: String): String? = runCatching { File(path).readText() }.getOrNull()
}
