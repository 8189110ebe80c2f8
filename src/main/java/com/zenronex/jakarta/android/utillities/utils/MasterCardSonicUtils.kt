package com.zenronex.jakarta.android.utillities.utils

import android.content.Context
import com.sylatix.sonic.controller.SonicController
import com.sylatix.sonic.controller.SonicType
import com.sylatix.sonic.widget.SonicView

/**
 * A single controller is shared by the whole process, so every prepare and play goes through it.
 */
object MasterCardSonicUtils {
    val sonicController = SonicController()

    /** The sonic cue played for Mastercard payments. */
    private const val SONIC_CUE = "checkout"

    /**
     * Prepares the sound and animation and plays them on [sonicView] as soon as they are ready;
     * [onComplete] runs once playback ends.
     */
    fun playSound(context: Context, sonicView: SonicView, onComplete: () -> Unit) {
        sonicController.prepare(
            SonicType.SOUND_AND_ANIMATION, SONIC_CUE, context,
            MasterCardSonicUtilsPlaySound1(sonicView, onComplete)
        )
    }
}
