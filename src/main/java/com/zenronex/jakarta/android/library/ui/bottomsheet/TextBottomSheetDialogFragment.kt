/*
 * Shows a bottom sheet whose body is either a plain title and description or terms-type HTML
 * fetched through ContentViewModel and rendered in a WebView. readArguments copies the arguments
 * bundle into the public fields, and initObserver branches on termsType from those fields, so it
 * relies on readArguments having run first. In the terms path, observer callbacks switch a state
 * view between loading, content and a retry error. updateButtons sets up the optional primary and
 * secondary buttons from their texts. newInstance builds a terms-type sheet and keeps the click
 * callbacks on the instance rather than in the arguments.
 */
package com.zenronex.jakarta.android.library.ui.bottomsheet

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import com.zenronex.jakarta.R
import com.zenronex.jakarta.android.databinding.FragmentTextBottomSheetDialogBinding
import com.zenronex.jakarta.android.feature.content.viewmodel.ContentViewModel
import com.zenronex.jakarta.android.feature.content.domain.model.response.TermsAndCondition
import com.zenronex.jakarta.android.utillities.enums.TermsAndConditionType
import com.zenronex.jakarta.android.utillities.utils.getParcelableCompat
import com.zenronex.jakarta.android.utillities.utils.showMrtJErrorState
import com.zenbevex.nucleo.presentation.viewbinding.NucleoBottomSheetDialogFragment
import com.zenbevex.nucleo.utils.extensions.showContent
import com.zenbevex.nucleo.utils.extensions.showLoading
import com.zenbevex.utils.exts.observe
import com.zenbevex.utils.exts.gone
import com.zenbevex.utils.exts.onClick
import com.zenbevex.utils.exts.visible
import org.koin.androidx.viewmodel.ext.android.viewModel

class TextBottomSheetDialogFragment : NucleoBottomSheetDialogFragment<FragmentTextBottomSheetDialogBinding>() {

    private val viewModel: ContentViewModel by viewModel()

    /**
     * These defaults are overwritten whenever readArguments runs, since each missing key or
     * missing bundle falls back to an empty string.
     */
    var title = ""
    var description = ""
    var primaryButtonText = ""
    var secondaryButtonText = ""
    var termsType: TermsAndConditionType? = null
    /**
     * Callbacks run after the matching button dismisses the sheet. They are held only on this
     * instance and never written to the arguments bundle. A null callback means the button only
     * dismisses.
     */
    var primaryAction: (() -> Unit)? = null
    var secondaryAction: (() -> Unit)? = null

    override val themeResId = R.style.MrtJBottomSheetDialogTheme

    override fun getTagName(): String = "MessageBottomSheetDialogFragment"

    override fun inflateBinding(layoutInflater: LayoutInflater, parent: ViewGroup?, attach: Boolean) =
        FragmentTextBottomSheetDialogBinding.inflate(layoutInflater, parent, false)

    override fun initAction() {
        binding.imgClose.onClick {
            dismiss()
        }
    }

    override fun readArguments() {
        title = arguments?.getString("key_message_bottom_sheet_title") ?: ""
        description = arguments?.getString("key_message_bottom_sheet_description") ?: ""
        primaryButtonText = arguments?.getString("key_primary_button_text") ?: ""
        secondaryButtonText = arguments?.getString("key_secondary_button_text") ?: ""
        // Stays null when the key is absent, which sends initObserver down the plain-text path.
        termsType = arguments?.getParcelableCompat("key_bottom_sheet_data", TermsAndConditionType::class.java)
    }

    override fun initObserver() {
        // Without a terms type the sheet shows plain text; otherwise the content is loaded from the view model
        if (termsType == null) {
            binding.tvTitleBottomSheet.text = title
            binding.tvDescription.text = description
            updateButtons()
        } else {
            // Each language pair maps to one shared title. The title is set before loading starts,
            // so it stays visible during the loading and error states. Any other type leaves the
            // title empty.
            binding.tvTitleBottomSheet.text = when (termsType) {
                TermsAndConditionType.TNC_ID, TermsAndConditionType.TNC_EN -> getString(R.string.label_menu_title_term_condition)
                TermsAndConditionType.PRIVACY_ID, TermsAndConditionType.PRIVACY_EN -> getString(R.string.label_menu_title_privacy_policy)
                TermsAndConditionType.TNC_EN_MARTIPAY, TermsAndConditionType.TNC_ID_MARTIPAY -> getString(R.string.label_terms_condition_martipay)
                TermsAndConditionType.SUBS_INFO_EN, TermsAndConditionType.SUBS_INFO_ID -> getString(R.string.title_subscription_ticket_info)
                TermsAndConditionType.BUSINESS_INFO_ID, TermsAndConditionType.BUSINESS_INFO_EN -> getString(R.string.title_business_info)
                else -> ""
            }

            observe(
                viewModel.termsAndCondition,
                onLoading = {
                    binding.msvTextBottomSheet.showLoading()
                },
                onEmpty = null,
                onSuccess = {
                    binding.run {
                        msvTextBottomSheet.showContent()
                        val mimeType = "text/html"
                        val encoding = "UTF-8"

                        // The success value is cast to TermsAndCondition, and its content is
                        // rendered as UTF-8 HTML with no base URL and no history URL.
                        webView.loadDataWithBaseURL(null, (it as TermsAndCondition).content, mimeType, encoding, null)
                        webView.visible()
                    }
                    updateButtons()
                },
                onError = { _, message ->
                    binding.msvTextBottomSheet.showMrtJErrorState(
                        title = getString(R.string.message_error_generic),
                        message = message ?: "",
                        action = Pair(
                            getString(R.string.action_try_again),
                            {
                                // Retry repeats the same request. termsType was non-null when this
                                // branch was chosen, and the !! depends on it still being non-null
                                // when the button is pressed.
                                viewModel.getTermsAndCondition(termsType!!)
                            }
                        )
                    )
                }
            )

            // Starts the fetch whose loading, success and error states the observer above renders.
            termsType?.let {
                viewModel.getTermsAndCondition(it)
            }

        }
    }

    /**
     * In the plain-text path this runs straight away. In the terms path it runs only after content
     * loads, so buttons are not configured while loading or after an error.
     */
    fun updateButtons() {
        binding.run {
            if (primaryButtonText.isNotEmpty()) {
                btnPrimary.visible()
            } else {
                btnPrimary.gone()
            }
            btnPrimary.text = primaryButtonText
            // The sheet is dismissed first and the callback runs afterwards.
            btnPrimary.onClick {
                dismiss()
                primaryAction?.invoke()
            }

            if (secondaryButtonText.isNotEmpty()) {
                btnSecondary.visible()
            } else {
                btnSecondary.gone()
            }
            btnSecondary.text = secondaryButtonText
            btnSecondary.onClick {
                dismiss()
                secondaryAction?.invoke()
            }

            // The container is hidden only when both texts are empty. For example,
            // newInstance(type) with default texts hides the whole button area.
            if (primaryButtonText.isNotEmpty() || secondaryButtonText.isNotEmpty()) {
                containerButton.visible()
            } else {
                containerButton.gone()
            }
        }
    }

    companion object {
        /**
         * Always stores a non-null type, so sheets built here take the terms path. Title and
         * description are never put in the arguments.
         */
        fun newInstance(
            type: TermsAndConditionType,
            primaryButtonText: String = "",
            secondaryButtonText: String = "",
            primaryAction: (() -> Unit)? = null
        ) = TextBottomSheetDialogFragment().apply {
            arguments = Bundle().apply {
                putParcelable("key_bottom_sheet_data", type)
                putString(
                    "key_primary_button_text",
                    primaryButtonText
                )
                putString(
                    "key_secondary_button_text",
                    secondaryButtonText
                )
            }
            this.primaryAction = primaryAction
            // With no secondary callback, a secondary button with non-empty text only dismisses
            // the sheet.
            secondaryAction = null
        }
    }
}
