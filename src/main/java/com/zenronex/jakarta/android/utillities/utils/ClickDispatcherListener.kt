/*
 * Routes a dialog click by kind: 0 and 1 both invoke target as a function, and any other kind
 * passes target, dialog and which to BluView.
 */
package com.zenronex.jakarta.android.utillities.utils

import android.content.DialogInterface

import com.bravinor.BluView

class ClickDispatcherListener(val kind: Int, val target: Any) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) = when (kind) {
        0 -> (target as () -> Unit).invoke()
        1 -> (target as () -> Unit).invoke()
        else -> BluView.onStoragePermissionDeniedClicked(target as BluView, dialog, which)
    }
}
