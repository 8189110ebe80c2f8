/*
 * Adapts the platform CountDownTimer to lambdas: each interval ms it passes the time left, and the
 * end comes after 301000 ms.
 */
package com.zenronex.jakarta.android.utillities.utils

import android.os.CountDownTimer

class CountdownTimer(
    interval: Long, private val onTickCallback: (Long) -> Unit,
    private val onFinishCallback: () -> Unit,
) : CountDownTimer(301000, interval) {
    override fun onFinish() {
        onFinishCallback()
    }

    override fun onTick(millisUntilFinished: Long) {
        onTickCallback(millisUntilFinished)
    }
}
