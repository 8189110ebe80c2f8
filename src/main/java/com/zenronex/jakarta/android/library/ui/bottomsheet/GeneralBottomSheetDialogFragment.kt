package com.zenronex.jakarta.android.library.ui.bottomsheet

import android.view.LayoutInflater
import android.view.ViewGroup
import com.zenronex.jakarta.R
import com.zenronex.jakarta.android.databinding.FragmentGeneralBottomSheetBinding
import com.zenbevex.nucleo.presentation.viewbinding.NucleoBottomSheetDialogFragment
import com.zenbevex.utils.exts.f

/**
 * Bottom sheet with optional icon, title, description and one action button; a null text leaves
 * the view empty.
 */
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
    override fun j(): Int = themeRes

    // Fragment tag
    override fun k(): String = tagName

    /**
     * Always inflates detached; the attachToParent flag is ignored.
     */
    override fun l(
        layoutInflater: LayoutInflater,
        parent: ViewGroup?,
        attachToParent: Boolean
    ) = FragmentGeneralBottomSheetBinding.inflate(layoutInflater, parent, false)

    override fun o() {}

    override fun p() {}

    override fun r() {
        // Applied here so the cancelable argument overrides the dialog's default before it is
        // shown.
        isCancelable = cancelable
        i().apply {

            // A null icon keeps whatever image the layout already sets.
            iconRes?.let { c.setImageResource(iconRes) }

            e.text = title
            d.text = description
            b.text = buttonText
        }
    }

    override fun n() {
        i().apply {
            // The callback runs before dismiss, so it still sees the fragment attached.
            b.f {
                onActionCallback?.invoke()
                dismiss()
            }
        }
    }
}
