/*
 * Runs the callback once per gesture, on the first finger down, and returns true so the view
 * consumes every touch event.
 */
package com.zenronex.jakarta.android.utillities.utils

import android.view.MotionEvent
import android.view.View

class OnTouchInvokeListener(private val listener: () -> Unit) : View.OnTouchListener {

    override fun onTouch(v: View, event: MotionEvent): Boolean {
        if (event.actionMasked == MotionEvent.ACTION_DOWN) {
            listener.invoke()
        }
        return true
    }
}
