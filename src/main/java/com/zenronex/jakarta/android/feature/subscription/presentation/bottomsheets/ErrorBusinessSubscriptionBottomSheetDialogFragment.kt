/*
 * Shows a non-cancelable bottom sheet with a caller-supplied title and description, buttons that
 * run caller callbacks and dismiss, and a switch that asks MembershipViewModel to update the
 * user's business status. newInstance must run first: it puts the ticket into the fragment
 * arguments and stores the text and callbacks in companion fields. readArguments restores the
 * ticket, initAction wires the buttons, and initObserver fills the views and reacts to the
 * status-update result. On success the switch is reset to the account's stored business state, and
 * on failure an information dialog shows the API error message.
 */
package com.zenronex.jakarta.android.feature.subscription.presentation.bottomsheets

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.zenronex.jakarta.R
import com.zenronex.jakarta.android.core.data.account.AccountManager
import com.zenronex.jakarta.android.core.data.language.LanguageManager
import com.zenronex.jakarta.android.databinding.FragmentErrorBusinessSubscriptionBottomSheetDialogBinding
import com.zenronex.jakarta.android.feature.membership.viewmodel.MembershipViewModel
import com.zenronex.jakarta.android.feature.profile.presentation.help.HelpActivity
import com.zenronex.jakarta.android.feature.ticket.presentation.model.BuyTicket
import com.zenronex.jakarta.android.library.ui.bottomsheet.TextBottomSheetDialogFragment
import com.zenronex.jakarta.android.utillities.enums.LocaleType
import com.zenronex.jakarta.android.utillities.enums.TermsAndConditionType
import com.zenronex.jakarta.android.utillities.utils.getApiError
import com.zenronex.jakarta.android.utillities.utils.getParcelableCompat
import com.zenronex.jakarta.android.utillities.utils.showMrtJDialogInformation
import com.zenbevex.nucleo.presentation.viewbinding.NucleoBottomSheetDialogFragment
import com.zenbevex.nucleosnucleo.presentation.viewbinding.NucleoActivity
import com.zenbevex.utils.exts.observeState
import com.zenbevex.utils.exts.onClick
import org.koin.android.ext.android.inject

internal class ErrorBusinessSubscriptionBottomSheetDialogFragment :
    NucleoBottomSheetDialogFragment<FragmentErrorBusinessSubscriptionBottomSheetDialogBinding>() {
    // region Private Variables
    override val themeResId: Int = R.style.MrtJBottomSheetDialogTheme
    override fun getTagName(): String = "GeneralBottomSheetDialogFragment"
    /**
     * Stays null until onViewCreated finds the bottom sheet container, so the posted peek-height
     * call does nothing if that lookup fails.
     */
    private var behavior: BottomSheetBehavior<FrameLayout>? = null
    /**
     * Null when the arguments carry no ticket; the manual-buy button then only dismisses.
     */
    private var buyTicket: BuyTicket? = null
    /**
     * Koin resolves each dependency on its first .value access, not when the fragment is created.
     */
    private val accountManagerLazy: Lazy<AccountManager> = inject()
    private val membershipViewModelLazy: Lazy<MembershipViewModel> = inject()
    private val languageManagerLazy: Lazy<LanguageManager> = inject()
    // endregion

    // region Inflate View
    override fun inflateBinding(
        layoutInflater: LayoutInflater,
        container: ViewGroup?,
        attachToRoot: Boolean
    ): FragmentErrorBusinessSubscriptionBottomSheetDialogBinding = FragmentErrorBusinessSubscriptionBottomSheetDialogBinding.inflate(
        layoutInflater,
        container,
        false
    )
    // endregion

    override fun initAction() {
        // Every button except the switch runs its companion callback, if one is set, and then
        // dismisses the sheet.
        binding.run {
            imgClose.onClick {
                onClose?.invoke()
                dismiss()
            }
            btnBackToMainPage.onClick {
                onBackToMainPage?.invoke()
                dismiss()
            }
            btnManualBuy.onClick {
                buyTicket?.let {
                    onManualBuy?.invoke(it)
                }
                dismiss()
            }
            // A tap only starts the update; the switch's final state is set later by the success
            // handler in initObserver.
            btnSwitch.onClick {
                membershipViewModelLazy.value.updateUsersBusinessStatus()
            }
            // Sets a listener that does nothing, replacing any earlier one, so the isChecked
            // assignments in initObserver trigger no extra action.
            btnSwitch.setOnCheckedChangeListener { _, _ -> }
        }

    }

    override fun initView() {}

    override fun initObserver() {
        // Back presses and outside taps do not close the sheet, so only the buttons can dismiss
        // it.
        isCancelable = false
        // The host activity must be a NucleoActivity, or this cast throws; it drives the loading
        // indicator and the error dialog.
        val nucleoActivity: NucleoActivity = activity as NucleoActivity
        viewLifecycleOwner.observeState(
            membershipViewModelLazy.value.updateUsersBusinessStatusResult,
            doOnLoading = {
                nucleoActivity.showLoading()
            },
            null,
            doOnSuccess = { (isOpenDialog, userData) ->
                nucleoActivity.hideLoading()
                if ((userData.company.xid.isEmpty() && !isOpenDialog)) {
                    // Runs only when the returned user has an empty company xid and isOpenDialog
                    // is false. It opens a text sheet whose content matches the current language:
                    // if it equals LocaleType.ENGLISH.type the English business info is used,
                    // otherwise the Indonesian one. Its primary button opens HelpActivity.
                    TextBottomSheetDialogFragment.newInstance(
                        type = if (languageManagerLazy.value.language == LocaleType.ENGLISH.type) {
                            TermsAndConditionType.BUSINESS_INFO_EN
                        } else {
                            TermsAndConditionType.BUSINESS_INFO_ID
                        },
                        primaryButtonText = getString(R.string.action_help),
                        secondaryButtonText = getString(R.string.action_close),
                        primaryAction = {
                            HelpActivity.start(requireContext())
                        }
                    ).show(parentFragmentManager)
                }
                binding.btnSwitch.isChecked = accountManagerLazy.value.isUserBusinessAccount()
            },
            doOnError = { it, _ ->
                nucleoActivity.hideLoading()
                val error = it?.getApiError()
                nucleoActivity.showMrtJDialogInformation(
                    title = getString(R.string.message_error_generic),
                    message = error?.message.orEmpty(),
                    action = getString(R.string.action_close),
                )
            }
        )
        // The text comes from companion fields, so it is whatever the most recent newInstance call
        // stored.
        binding.tvTitle.text = title
        binding.tvDescription.text = description
        // The switch starts from the stored account state, and the success handler applies that
        // same state again after each update.
        binding.btnSwitch.isChecked = accountManagerLazy.value.isUserBusinessAccount()
        // Posting waits until layout, when the root height is measured; the peek height is then
        // set to the full content height with animation.
        binding.root.post {
            behavior?.setPeekHeight(
                binding.root.height, true
            )
        }
    }



    // region Initialization

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Looks up Material's bottom sheet container inside the dialog to get its
        // BottomSheetBehavior for the peek height.
        dialog?.findViewById<FrameLayout?>(com.google.android.material.R.id.design_bottom_sheet)
            ?.let { behavior = BottomSheetBehavior.from(it) }
    }

    override fun readArguments() {
        // Reads back the ticket that newInstance stored under KEY_TICKET.
        buyTicket = arguments?.getParcelableCompat(KEY_TICKET, BuyTicket::class.java)
    }
    // endregion

    // region Class Companion
    companion object {
        private const val KEY_TICKET = "key_ticket"
        /**
         * The callbacks and text below live in the companion, so every instance shares them and
         * each newInstance call replaces the previous values.
         */
        private var onManualBuy: ((BuyTicket) -> Unit)? = null
        private var onClose: (() -> Unit)? = null
        private var onBackToMainPage: (() -> Unit)? = null
        var title =""
        var description =""


        /**
         * Only the ticket goes into the arguments bundle; the title, description and callbacks are
         * kept in the companion fields.
         */
        fun newInstance(
            title: String,
            description: String,
            buyTicket: BuyTicket,
            onActionToBuySubscription: ((BuyTicket) -> Unit),
            onActionToHome: (() -> Unit),
            onDismissListener: (() -> Unit),
        ): ErrorBusinessSubscriptionBottomSheetDialogFragment {
            val fragment = ErrorBusinessSubscriptionBottomSheetDialogFragment()
            val bundle = Bundle().apply {
                putParcelable(KEY_TICKET, buyTicket)
            }
            fragment.arguments = bundle
            this.title =title
            this.description =description
            
            this.onManualBuy = onActionToBuySubscription
            this.onBackToMainPage = onActionToHome
            this.onClose = onDismissListener
            return fragment
        }
    }
    // endregion
}
