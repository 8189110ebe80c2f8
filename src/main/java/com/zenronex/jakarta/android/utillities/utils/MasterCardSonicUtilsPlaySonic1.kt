/*
 * Completion listener for sonic playback: logs the status code when a Timber tree is planted, then
 * runs onComplete.
 */
package com.zenronex.jakarta.android.utillities.utils

import com.sylatix.sonic.listeners.OnCompleteListener
import timber.log.Timber

class MasterCardSonicUtilsPlaySonic1(val onComplete: () -> Unit) : OnCompleteListener {
    override fun a(statusCode: Int) {
        if (Timber.treeCount > 0) {
            Timber.d("SonicView is played successfully, statusCode=$statusCode")
        }
        onComplete()
    }
}
