/*
 * Supplies the asset set bundled in the app's raw resources: audio, animation and play config.
 * Each call opens its resource anew, so each returned reader is a new stream that the caller owns.
 * SonicAssetFactory uses this class when the downloaded set is incomplete.
 */
package com.sylatix.sonic.sonicasset

import android.content.Context
import android.media.MediaMetadataRetriever
import android.media.SoundPool
import android.util.Log
import com.zenronex.jakarta.R
import java.io.BufferedReader
import java.io.InputStreamReader

internal class DefaultSonicAsset(private val context: Context) : SonicAsset() {

    override fun getDuration(): String {
        Log.v(TAG, "loading duration from resources")
        val metadataRetriever = MediaMetadataRetriever()
        val afd = context.resources.openRawResourceFd(R.raw.audio)
        // Raw resources are read through a descriptor plus offset and length, because they live
        // inside the app package rather than at a file path.
        metadataRetriever.setDataSource(afd.fileDescriptor,afd.startOffset,afd.length)
        // The duration metadata is a string in milliseconds.
        return metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)!!
    }

    override fun openAnimationReader(): BufferedReader = BufferedReader(
        InputStreamReader(context.resources.openRawResource(R.raw.animation))
    )

    override fun openPlayConfigReader(): BufferedReader = BufferedReader(
        InputStreamReader(context.resources.openRawResource(R.raw.play_config))
    )

    override fun loadSound(soundPool: SoundPool) : Int {
        Log.v(TAG, "loading sound asset from resources")
        // SoundPool loads asynchronously, so the returned sample ID becomes playable only after
        // loading completes.
        return soundPool.load(context, R.raw.audio, 1)
    }

    companion object {
        const val TAG = "DefaultSonicAsset"
    }
}
