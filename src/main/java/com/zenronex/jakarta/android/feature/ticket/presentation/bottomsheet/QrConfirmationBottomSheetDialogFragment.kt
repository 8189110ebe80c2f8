/*
 * Shows a bottom sheet that reports a QR result as either success or failure. readArguments sets
 * isSuccess from the boolean argument "key_bottom_sheet_data", and initView then uses that flag to
 * choose the image and both texts, so the flag must be read before the view is filled. Both close
 * controls run the same steps: the shared dismissCallback first, then dismiss().
 */
package com.zenronex.jakarta.android.feature.ticket.presentation.bottomsheet

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import com.zenronex.jakarta.R
import com.zenronex.jakarta.android.databinding.FragmentQrConfirmationBottomSheetBinding
import com.zenbevex.nucleo.presentation.viewbinding.NucleoBottomSheetDialogFragment
import com.zenbevex.utils.exts.onClick

class QrConfirmationBottomSheetDialogFragment :
    NucleoBottomSheetDialogFragment<FragmentQrConfirmationBottomSheetBinding>() {

    override val themeResId: Int = R.style.MrtJBottomSheetDialogTheme
    override fun getTagName(): String = QrConfirmationBottomSheetDialogFragment::class.java.simpleName

    /*
        if isSuccess = True -> Success QR
        if isSuccess = False -> Failed QR
     */
    private var isSuccess = false

    companion object {
        /**
         * Held in the companion, so one value is shared by every instance of this sheet, and a
         * caller must set it before the user closes a sheet.
         */
        var dismissCallback: (() -> Unit)? = null
    }

    override fun inflateBinding(
        layoutInflater: LayoutInflater,
        viewGroup: ViewGroup?,
        attachToRoot: Boolean,
    ): FragmentQrConfirmationBottomSheetBinding {
        // Always passes false here instead of attachToRoot, so the inflated view is never attached
        // to viewGroup by this call.
        return FragmentQrConfirmationBottomSheetBinding.inflate(
            layoutInflater,
            viewGroup,
            false,
        )
    }

    override fun initAction() {
        with(binding) {
            imgClose.onClick {
                // When no callback is set, the safe call skips it and the sheet still closes.
                dismissCallback?.invoke()
                dismiss()
            }
            btnCloseConfirmQr.onClick {
                dismissCallback?.invoke()
                dismiss()
            }
        }
    }

    override fun readArguments() {
        // Comparing to true turns a null result from missing arguments into false, so the sheet
        // falls back to the failed state.
        isSuccess =
            arguments?.getBoolean("key_bottom_sheet_data") == true
    }

    override fun initView() {
        with(binding) {
            // For example, isSuccess = true gives the success icon together with the success title
            // and description below.
            imgConfirmationQr.setImageResource(if (isSuccess) R.drawable.ic_qr_success else R.drawable.ic_qr_failed)
            tvConfirmationQr.text = if (isSuccess) getString(R.string.label_qr_success) else  getString(R.string.label_qr_failed)
            tvInstructionConfirmQr.text = if (isSuccess) getString(R.string.label_qr_success_desc) else  getString(R.string.label_qr_failed_desc)
        }
    }
}
