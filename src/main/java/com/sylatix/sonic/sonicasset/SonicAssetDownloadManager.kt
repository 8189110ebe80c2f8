/*
 * Holds the shared state of an asset upgrade: the chosen cue, its JSON, its folder and the
 * download outcome.
 */
package com.sylatix.sonic.sonicasset

import android.content.Context
import org.json.JSONObject

class SonicAssetDownloadManager constructor(val context: Context) {
    @Volatile
    var assetsReady = false
    var cueFound =  false
    var cueJson = JSONObject()
    lateinit var sonicCue : String
    var assetFolder = ""
}
