package com.zenronex.jakarta.android.utillities.utils

import android.content.DialogInterface

import kotlinx.coroutines.cancel

class AutoSlideDismissListener(private val autoSlide: AutoSlide) : DialogInterface.OnDismissListener {
    override fun onDismiss(dialog: DialogInterface?) {
        if (autoSlide.job?.isActive == true) {
            autoSlide.job?.cancel()
        }

        // The scope is cancelled on every dismiss, so the AutoSlide cannot launch again
        // afterwards.
        autoSlide.scope.cancel()
    }
}
