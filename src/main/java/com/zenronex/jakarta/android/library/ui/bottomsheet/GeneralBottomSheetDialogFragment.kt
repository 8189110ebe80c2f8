/*
 * Shows a one-button bottom sheet. The icon, title, description and button label all come from
 * constructor arguments. initView copies these values into the binding, and initAction makes the
 * button run an optional callback and then close the sheet. Whether the user can dismiss the sheet
 * is set by the cancelable flag, which defaults to true.
 */
package com.zenronex.jakarta.android.library.ui.bottomsheet

import android.view.LayoutInflater
import android.view.ViewGroup
import com.zenronex.jakarta.R
import com.zenronex.jakarta.android.databinding.FragmentGeneralBottomSheetBinding
import com.zenbevex.nucleo.presentation.viewbinding.NucleoBottomSheetDialogFragment
import com.zenbevex.utils.exts.onClick

class GeneralBottomSheetDialogFragment constructor(
    private val iconRes: Int? = null,
    private val title: String? = null,
    private val description: String? = null,
    private val buttonText: String? = null,
    private val onActionCallback: (() -> Unit)? = null,
    private val cancelable: Boolean = true,
) : NucleoBottomSheetDialogFragment<FragmentGeneralBottomSheetBinding>() {

    private val themeRes: Int = R.style.MrtJBottomSheetDialogTheme
    private val tagName: String = GeneralBottomSheetDialogFragment::class.java.simpleName

    // Dialog theme resource
    override val themeResId: Int = themeRes

    // Fragment tag
    override fun getTagName(): String = tagName

    /**
     * The attachToParent argument is ignored: inflation always passes false, so the binding root
     * is not added to parent here.
     */
    override fun inflateBinding(
        layoutInflater: LayoutInflater,
        parent: ViewGroup?,
        attachToParent: Boolean
    ) = FragmentGeneralBottomSheetBinding.inflate(layoutInflater, parent, false)

    override fun initView() {
        isCancelable = cancelable
        binding.apply {

            // When iconRes is null no image is set, so imgIcon keeps whatever the layout gives it.
            iconRes?.let { imgIcon.setImageResource(iconRes) }

            tvTitle.text = title
            tvDescription.text = description
            btnAction.text = buttonText
        }
    }

    override fun initAction() {
        binding.apply {
            // The callback runs before dismiss, so it executes while the sheet is still showing;
            // with no callback, a tap only closes the sheet.
            btnAction.onClick {
                onActionCallback?.invoke()
                dismiss()
            }
        }
    }
}
