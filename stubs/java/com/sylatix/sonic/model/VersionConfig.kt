// Stand-in for VersionConfig of the Mastercard sonic SDK (com.sylatix.sonic), which the tree holds
// only in part and no registry serves, as UpgradeConfigCallback reads it.
package com.sylatix.sonic.model

import com.google.gson.annotations.SerializedName
import org.json.JSONObject

/**
 * One entry of the CDN's version config: the SDK versions it serves, the asset version and
 * folder of each cue, and the analytics settings.
 */
class VersionConfig(
    @SerializedName("sdkVersions") val sdkVersionList: List<String>,
    @SerializedName("cues") val cuesMap: Map<String, Cue>,
    @SerializedName("analytics") val analytics: Analytics,
) {
    class Cue(
        @SerializedName("version") val version: String,
        @SerializedName("filepath") val filepath: String,
    ) {
        fun toJson(): JSONObject = JSONObject().put("version", version).put("filepath", filepath)
    }

    class Analytics(
        @SerializedName("enable") val enable: Boolean,
        @SerializedName("frequency") val frequency: String,
        @SerializedName("url") val url: String,
    )
}
