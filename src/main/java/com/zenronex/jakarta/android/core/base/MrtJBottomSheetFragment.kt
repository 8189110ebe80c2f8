package com.zenronex.jakarta.android.core.base

import androidx.viewbinding.ViewBinding
import com.zenbevex.nucleo.presentation.viewbinding.NucleoBottomSheetDialogFragment

abstract class MrtJBottomSheetFragment<VB : ViewBinding> : NucleoBottomSheetDialogFragment<VB>() {

    companion object {
        const val DEFAULT_VALUE = 0
    }

    val dismissible: Boolean = true

    /**
     * Sealed so subclasses supply their content only through setupContent.
     */
    final override fun p() {
        setupContent()
    }

    final override fun q() {
        dialog?.setOnShowListener(BottomSheetShowListener(this))
    }


    abstract fun setupContent()
}
