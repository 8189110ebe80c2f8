/*
 * Shows a bottom sheet with an icon, a title, a styled description and two action buttons, all
 * supplied through the constructor. initView copies these values into the binding. initAction
 * gives the close icon and each button a tap handler that ends in dismiss. Here cancelable
 * defaults to false, so the sheet ignores back and outside touches unless the caller passes true.
 */
package com.zenronex.jakarta.android.library.ui.bottomsheet

import android.text.SpannedString
import android.view.LayoutInflater
import android.view.ViewGroup
import com.zenronex.jakarta.R
import com.zenronex.jakarta.android.databinding.FragmentGeneralInformationBottomSheetDialogBinding
import com.zenbevex.nucleo.presentation.viewbinding.NucleoBottomSheetDialogFragment
import com.zenbevex.utils.exts.onClick

class InformationBottomSheetDialogFragment constructor(
    private val iconRes: Int? = null,
    private val title: String? = null,
    private val description: SpannedString? = null,
    private val positiveText: String? = null,
    private val negativeText: String? = null,
    private val onPositiveCallback: (() -> Unit)? = null,
    private val onNegativeCallback: (() -> Unit)? = null,
    private val cancelable: Boolean = false,
) : NucleoBottomSheetDialogFragment<FragmentGeneralInformationBottomSheetDialogBinding>() {

    private val themeRes: Int = R.style.MrtJBottomSheetDialogTheme
    private val tagName: String = GeneralBottomSheetDialogFragment::class.java.simpleName

    // Dialog theme resource
    override val themeResId: Int = themeRes

    // Fragment tag
    override fun getTagName(): String = tagName

    override fun inflateBinding(
        layoutInflater: LayoutInflater,
        parent: ViewGroup?,
        attachToParent: Boolean
    ) =
        FragmentGeneralInformationBottomSheetDialogBinding.inflate(
            layoutInflater,
            parent,
            false
        )

    override fun initView() {
        isCancelable = cancelable

        binding.apply {
            iconRes?.let { imgIcon.setImageResource(iconRes) }

            tvTitle.text = title
            // description is a SpannedString, so any spans it carries reach tvDescription; null
            // leaves the text empty.
            tvDescription.text = description

            btnPositive.text = positiveText
            btnNegative.text = negativeText
        }
    }

    override fun initAction() {
        binding.apply {
            // The close icon dismisses without calling either callback.
            imgClose.onClick { dismiss() }

            // Each button runs its own optional callback first and then dismisses; a null callback
            // makes that button a plain close.
            btnPositive.onClick {
                onPositiveCallback?.invoke()
                dismiss()
            }

            btnNegative.onClick {
                onNegativeCallback?.invoke()
                dismiss()
            }
        }

    }
}
