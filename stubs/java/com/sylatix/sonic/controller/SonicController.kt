// Stand-in for SonicController of the Mastercard sonic SDK (com.sylatix.sonic), which the tree holds
// only in part and no registry serves, written from MasterCardSonicUtils.
package com.sylatix.sonic.controller

import android.content.Context
import android.util.Log
import com.sylatix.sonic.listeners.OnCompleteListener
import com.sylatix.sonic.listeners.OnPrepareListener
import com.sylatix.sonic.sonicasset.SonicAsset
import com.sylatix.sonic.sonicasset.SonicAssetFactory
import com.sylatix.sonic.sonicasset.SonicUpgradeManager
import com.sylatix.sonic.widget.SonicView

/**
 * Prepares and plays the sonic: [prepare] checks the CDN for newer assets (they are used from the
 * next prepare on), loads the sound and the animation of the current asset; [play] then plays
 * them together on a [SonicView].
 */
class SonicController {
    private var sonicType = SonicType.SOUND_AND_ANIMATION
    /** The sound of the last prepare (null for [SonicType.ANIMATION_ONLY]). */
    var soundController: SonicSoundController? = null
        private set
    private var animationJson: String? = null

    /**
     * Loads the assets for [sonicCue]; [onPrepareListener] gets [STATUS_OK] once the sound is
     * loaded (at once for [SonicType.ANIMATION_ONLY]), or an error status.
     */
    fun prepare(sonicType: SonicType, sonicCue: String, context: Context, onPrepareListener: OnPrepareListener) {
        this.sonicType = sonicType
        SonicUpgradeManager(context).checkForUpgrade(sonicCue)
        val asset: SonicAsset = SonicAssetFactory.create(context)
        animationJson = runCatching { asset.openAnimationReader().use { SonicAsset.readText(it) } }
            .onFailure { Log.e(TAG, "Animation asset unreadable: ${it.message}") }
            .getOrNull()
        if (sonicType == SonicType.ANIMATION_ONLY) {
            onPrepareListener.a(if (animationJson != null) STATUS_OK else STATUS_ANIMATION_ERROR)
            return
        }
        soundController = SonicSoundController().also { sound ->
            sound.load(asset) { loaded ->
                onPrepareListener.a(if (loaded) STATUS_OK else STATUS_SOUND_ERROR)
            }
        }
    }

    /**
     * Plays what [prepare] loaded on [sonicView]; [onCompleteListener] gets one status once both
     * parts have ended: [STATUS_OK], or the error of the part that failed.
     */
    fun play(onCompleteListener: OnCompleteListener, sonicView: SonicView) {
        var pending = if (sonicType == SonicType.SOUND_AND_ANIMATION) 2 else 1
        var status = STATUS_OK
        val partDone = { error: Int ->
            if (error != STATUS_OK) status = error
            if (--pending == 0) onCompleteListener.a(status)
        }
        if (sonicType != SonicType.ANIMATION_ONLY) {
            val sound = soundController
            if (sound == null) partDone(STATUS_SOUND_ERROR)
            else sound.play(error = { partDone(STATUS_SOUND_ERROR) }, completion = { partDone(STATUS_OK) })
        }
        if (sonicType != SonicType.SOUND_ONLY) {
            val json = animationJson
            if (json == null) partDone(STATUS_ANIMATION_ERROR)
            else sonicView.play(json) { partDone(STATUS_OK) }
        }
    }

    companion object {
        private const val TAG = "SonicController"
        const val STATUS_OK = 0
        const val STATUS_SOUND_ERROR = 1
        const val STATUS_ANIMATION_ERROR = 2
    }
}
