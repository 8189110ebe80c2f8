package com.sylatix.sonic.sonicasset

import android.content.Context
import com.sylatix.sonic.utils.FileDirUtils
import java.io.File

/**
 * Picks the asset a play reads.
 */
internal class SonicAssetFactory {
    companion object {
        private val FILES = listOf("animation.json", "audio.mp3", "play_config.json")

        /**
         * The downloaded assets once the upgrade has swapped a full set into the active
         * directory, else the ones bundled with the app.
         */
        fun create(context: Context): SonicAsset {
            val active = FileDirUtils.activeAssetsDir(context)
            return if (FILES.all { File(active, it).isFile }) StorageSonicAsset(context)
            else DefaultSonicAsset(context)
        }
    }
}
