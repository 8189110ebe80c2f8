// Stand-in for SonicSoundController of the Mastercard sonic SDK (com.sylatix.sonic), which the tree
// holds only in part and no registry serves: the sound player SonicController uses.
package com.sylatix.sonic.controller

import android.media.AudioAttributes
import android.media.SoundPool
import android.os.Handler
import android.os.Looper
import com.sylatix.sonic.sonicasset.SonicAsset

/**
 * Loads the sonic sound into a [SoundPool] and plays it once per call.
 */
class SonicSoundController {
    val soundPool: SoundPool = SoundPool.Builder()
        .setMaxStreams(1)
        .setAudioAttributes(
            AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_MEDIA)
                .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                .build()
        ).build()

    /** Set once the SoundPool reports the sound loaded. */
    var loaded = false
    var soundId = 0
    /** Set while a play runs, so overlapping calls are refused. */
    var playing = false
    /** The sound's length in milliseconds: completion is posted after it. */
    var delay = 0L

    /**
     * Loads the sound of [asset]; [onLoaded] gets whether the SoundPool could load it.
     */
    fun load(asset: SonicAsset, onLoaded: (Boolean) -> Unit) {
        delay = runCatching { asset.getDuration().toLong() }.getOrDefault(0L)
        soundPool.setOnLoadCompleteListener { _, _, status ->
            loaded = status == 0
            onLoaded(loaded)
        }
        soundId = asset.loadSound(soundPool)
    }

    /**
     * Plays the sound when loaded and not already playing; otherwise [error] runs and no
     * completion follows. [completion] is posted on the main thread after [delay] ms.
     */
    fun play(error: () -> Unit, completion: () -> Unit) {
        if (playing || !loaded) {
            error()
            return
        }
        try {
            // Set before play so overlapping calls see playback as busy; reset if play throws.
            playing = true
            soundPool.play(soundId, 1.0f, 1.0f, 1, 0, 1.0f)
        } catch (e: Exception) {
            playing = false
            error()
            return
        }
        Handler(Looper.getMainLooper()).postDelayed({
            playing = false
            completion()
        }, delay)
    }
}
