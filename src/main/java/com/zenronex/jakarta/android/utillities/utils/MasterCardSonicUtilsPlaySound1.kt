/*
 * Preparation listener: logs the status if Timber has trees, then plays on sonicView through the
 * shared controller, handing onReady on as the completion callback, whatever the status.
 */
package com.zenronex.jakarta.android.utillities.utils

import com.sylatix.sonic.listeners.OnPrepareListener
import com.sylatix.sonic.widget.SonicView
import timber.log.Timber

class MasterCardSonicUtilsPlaySound1(val sonicView: SonicView, val onReady: () -> Unit) :
    OnPrepareListener {
    override fun a(statusCode: Int) {
        if (Timber.treeCount > 0) {
            Timber.d("Sound prepared, statusCode=$statusCode")
        }
        MasterCardSonicUtils.sonicController.play(
            MasterCardSonicUtilsPlaySonic1(onReady), sonicView
        )
    }
}
