/*
 * Reads the asset set from the active assets directory that an upgrade fills, using
 * animation.json, audio.mp3 and play_config.json there. The audio path is fixed when the object is
 * built, while the reader paths are rebuilt on each call. SonicAssetFactory picks this class only
 * when all three files exist.
 */
package com.sylatix.sonic.sonicasset

import android.content.Context
import android.media.MediaMetadataRetriever
import android.media.SoundPool
import android.util.Log
import com.sylatix.sonic.utils.FileDirUtils
import java.io.BufferedReader
import java.io.File
import java.io.FileNotFoundException
import java.io.FileReader
import java.io.IOException

internal class StorageSonicAsset(private val context: Context) : SonicAsset() {

    private val audioPath = "${FileDirUtils.activeAssetsDir(context)}${File.separatorChar}audio.mp3"

    @Throws(IOException::class)
    override fun getDuration(): String {
        // The value stays "Unknown" if the file can't be read or has no duration metadata, so
        // callers get a string instead of an exception.
        var audioLength = "Unknown"
        val metadataRetriever = MediaMetadataRetriever()
        try {
            metadataRetriever.setDataSource(audioPath)
            audioLength = metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION) ?: audioLength
        }catch (e: Exception){
            Log.e("StorageSonicAsset", "Error while calculating sonic sound duration: ${e.message}")
        }finally {
            // Releases the retriever whether reading succeeded or failed.
            metadataRetriever.release()
        }
        return audioLength
    }

    @Throws(FileNotFoundException::class)
    override fun openAnimationReader(): BufferedReader {
        // refer to FileDirUtils for assets structure
        val animationPath = "${FileDirUtils.activeAssetsDir(context)}${File.separatorChar}animation.json"
        val file = File(animationPath)
        // FileReader throws FileNotFoundException if the file is missing when this is called, and
        // it decodes with the platform default charset.
        return BufferedReader(FileReader(file))
    }

    @Throws(FileNotFoundException::class)
    override fun openPlayConfigReader(): BufferedReader {
        // refer to FileDirUtils for assets structure
        val playPath = "${FileDirUtils.activeAssetsDir(context)}${File.separatorChar}play_config.json"
        val file = File(playPath)
        return BufferedReader(FileReader(file))
    }

    override fun loadSound(soundPool: SoundPool) : Int {
        Log.v(TAG, "loading sound asset from internal storage")
        // Loads by file path instead of by resource ID, and returns the SoundPool sample ID.
        return soundPool.load(audioPath, 1)
    }

    companion object {
        const val TAG = "StorageSonicAsset"
    }
}
