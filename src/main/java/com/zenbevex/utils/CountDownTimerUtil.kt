package com.zenbevex.utils

import android.os.CountDownTimer
import android.widget.TextView

/**
 * Counts down on [textView]: while it runs the view is disabled and shows the time left as
 * mm:ss; at the end the view gets its first text back and is enabled again.
 */
class CountDownTimerUtil(private val textView: TextView) {

    /**
     * Taken once at construction; reset restores this text, not any set later.
     */
    private val idleText: CharSequence = textView.text
    private var timer: CountDownTimer? = null

    /** Starts a new countdown of [durationMillis]; a running one should be cancelled first. */
    fun start(durationMillis: Long = DEFAULT_DURATION_MS) {
        textView.isEnabled = false
        // Ticks once a second; the view is disabled first, so taps on it do nothing while it
        // counts.
        timer = object : CountDownTimer(durationMillis, 1000L) {
            override fun onTick(millisUntilFinished: Long) {
                // Rounds up: 29,500 ms left shows 00:30, and 90,001 ms shows 01:31.
                val seconds = (millisUntilFinished + 999) / 1000
                textView.text = "%02d:%02d".format(seconds / 60, seconds % 60)
            }

            override fun onFinish() = reset()
        }.start()
    }

    /** Stops the countdown and gives the view its first text back, enabled. */
    fun cancel() {
        timer?.cancel()
        timer = null
        reset()
    }

    private fun reset() {
        textView.text = idleText
        textView.isEnabled = true
    }

    private companion object {
        const val DEFAULT_DURATION_MS = 30000L
    }
}
