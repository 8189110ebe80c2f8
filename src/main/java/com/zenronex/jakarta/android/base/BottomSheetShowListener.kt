/*
 * When the dialog is shown, finds the Material bottom sheet container inside the fragment's
 * dialog, opens it fully expanded, and allows dragging only when the fragment is dismissible.
 */
package com.zenronex.jakarta.android.base

import android.content.DialogInterface
import android.view.View
import android.widget.FrameLayout
import com.google.android.material.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog

class BottomSheetShowListener(val fragment: MrtJBottomSheetFragment<*>) : DialogInterface.OnShowListener {
    override fun onShow(di: DialogInterface) {
        val dialog = fragment.dialog as BottomSheetDialog
        val bottomSheet = dialog.findViewById<View>(R.id.design_bottom_sheet) as FrameLayout
        val behaviour = BottomSheetBehavior.from(bottomSheet)
        val layoutParams = bottomSheet.layoutParams

        bottomSheet.layoutParams = layoutParams
        behaviour.state = BottomSheetBehavior.STATE_EXPANDED
        // With dragging turned off, the user cannot swipe the sheet down to close it.
        behaviour.isDraggable = fragment.dismissible
    }
}
