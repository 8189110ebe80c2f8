/*
 * Fixes the bottom sheet setup order for subclasses: `initObserver` runs their `setupContent`, and
 * `initProcess` attaches a show listener to the dialog if one exists.
 */
package com.zenronex.jakarta.android.base

import androidx.viewbinding.ViewBinding
import com.zenbevex.nucleo.presentation.viewbinding.NucleoBottomSheetDialogFragment

abstract class MrtJBottomSheetFragment<VB : ViewBinding> : NucleoBottomSheetDialogFragment<VB>() {

    companion object {
        const val DEFAULT_VALUE = 0
    }

    val dismissible: Boolean = true

    final override fun initObserver() {
        setupContent()
    }

    final override fun initProcess() {
        dialog?.setOnShowListener(BottomSheetShowListener(this))
    }


    abstract fun setupContent()
}
