package com.zenronex.jakarta.android.utillities.utils

import android.content.DialogInterface

import kotlinx.coroutines.cancel

class AutoSlideDismissListener(private val autoSlide: AutoSlide) : DialogInterface.OnDismissListener {
    override fun onDismiss(dialog: DialogInterface?) {
        if (autoSlide.job?.isActive == true) {
            autoSlide.job?.cancel()
        }

        // The dialog is gone, so the scope is cancelled with it.
        autoSlide.scope.cancel()
    }
}
