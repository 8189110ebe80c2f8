/*
 * Gives subclasses a list-style bottom sheet with a fixed theme, tag, layout, title and close
 * icon, so only the content is left to them. readArguments stores the title in a field, and
 * initView later writes it to tvTitle. Subclasses supply initContent, which initObserver calls,
 * and renderContent, which runs at the end of initView once the title is set.
 */
package com.zenronex.jakarta.android.library.ui.bottomsheet

import android.view.LayoutInflater
import android.view.ViewGroup
import com.zenronex.jakarta.R
import com.zenronex.jakarta.android.databinding.FragmentListBottomSheetBinding
import com.zenbevex.nucleo.presentation.viewbinding.NucleoBottomSheetDialogFragment
import com.zenbevex.utils.exts.onClick

abstract class ListBottomSheetDialogFragment :
    NucleoBottomSheetDialogFragment<FragmentListBottomSheetBinding>() {

    private val themeRes: Int = R.style.MrtJBottomSheetDialogTheme
    private val tagName: String = ListBottomSheetDialogFragment::class.java.simpleName

    /**
     * Starts empty and stays empty when the arguments are null or lack the title key.
     */
    private var title = ""

    // Dialog theme resource
    final override val themeResId: Int = themeRes

    // Fragment tag
    final override fun getTagName(): String = tagName

    final override fun inflateBinding(
        layoutInflater: LayoutInflater,
        parent: ViewGroup?,
        attachToParent: Boolean
    ) = FragmentListBottomSheetBinding.inflate(layoutInflater, parent, false)

    final override fun initAction() {
        binding.apply {
            imgClose.onClick {
                dismiss()
            }
        }
    }

    /**
     * Left open while the other hooks are final; an override that skips super leaves the title
     * empty.
     */
    override fun readArguments() {
        title = arguments?.getString(
            "key_bottom_sheet_title"
        ).orEmpty()
    }

    final override fun initObserver() {
        initContent()
    }

    /**
     * The title is written before renderContent, so subclass rendering runs with the header
     * already filled.
     */
    final override fun initView() {
        binding.apply {
            tvTitle.text = title
        }

        renderContent()
    }

    abstract fun initContent()

    abstract fun renderContent()
}
