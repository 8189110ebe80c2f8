package com.zenronex.jakarta.android.utillities.utils

import android.content.DialogInterface
import android.view.KeyEvent

/**
 * Key listener of the app's non-cancelable message dialog: the back key (on release) runs
 * keyListener and is consumed; every other key goes on as usual.
 */
class DialogKeyListener(private val keyListener: (() -> Unit)?) : DialogInterface.OnKeyListener {
    override fun onKey(dialog: DialogInterface, keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode != KeyEvent.KEYCODE_BACK) return false
        // Both the press and the release are consumed, but keyListener runs only once, on release.
        if (event.action == KeyEvent.ACTION_UP) keyListener?.invoke()
        return true
    }
}
