/*
 * Turns a view's focus changes into two callbacks: onFocus runs when the view gains focus and
 * lostFocus when it loses it.
 */
package com.zenronex.jakarta.android.utillities.utils

import android.view.View

class FocusChangeListener(
    private val onFocus: () -> Unit,
    private val lostFocus: () -> Unit
) : View.OnFocusChangeListener {

    override fun onFocusChange(v: View, hasFocus: Boolean) {
        if (hasFocus) {
            onFocus.invoke()
        } else {
            lostFocus.invoke()
        }
    }
}
