/*
 * Shows a bottom sheet whose only action is the btnRenew button, styled with
 * MrtJBottomSheetDialogTheme and built through the NucleoBottomSheetDialogFragment hooks. Tapping
 * the button closes the sheet and then runs the optional onDismissListener passed to the
 * constructor. The view, observer and process hooks are left empty.
 */
package com.zenronex.jakarta.android.feature.home.presentation.userconsent

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import com.zenronex.jakarta.R
import com.zenronex.jakarta.android.databinding.FragmentUserConsentBottomSheetBinding
import com.zenbevex.nucleo.presentation.viewbinding.NucleoBottomSheetDialogFragment
import com.zenbevex.utils.exts.onClick

class UserConsentBottomSheetDialogFragment(
    val onDismissListener: (() -> Unit)? = null
): NucleoBottomSheetDialogFragment<FragmentUserConsentBottomSheetBinding>() {

    override val themeResId: Int = R.style.MrtJBottomSheetDialogTheme

    override fun getTagName(): String = UserConsentBottomSheetDialogFragment::class.java.simpleName

    override fun inflateBinding(
        layoutInflater: LayoutInflater,
        container: ViewGroup?,
        attachToRoot: Boolean
    ): FragmentUserConsentBottomSheetBinding {
        return FragmentUserConsentBottomSheetBinding.inflate(
            layoutInflater, container, false
        )
    }

    override fun initAction() {
        binding.btnRenew.onClick {
            // dismiss() is called before the callback, so the listener runs after the sheet has
            // been asked to close.
            dismiss()
            onDismissListener?.invoke()
        }
    }

    override fun initView() {
    }

    override fun initObserver() {
    }

    override fun initProcess() {
    }
}
