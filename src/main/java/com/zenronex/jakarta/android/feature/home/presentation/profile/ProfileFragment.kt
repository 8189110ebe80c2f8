/*
 * Shows the user's profile screen: the signed-in user's details or the sign-in and sign-up
 * buttons, two menu lists, a logout button and a loyalty point badge in the toolbar. Both menu
 * adapters send taps to one handler, which opens screens, shows sheets or calls
 * MembershipViewModel. Results from the ViewModel for logout, business status, loyalty config and
 * point balance come back through observers that redraw the view. The loyalty badge chains a
 * config fetch into a point fetch. onResume chooses the logged-in or logged-out layout each time
 * the screen returns, and showLoggedOutState is reused after logout finishes.
 */
package com.zenronex.jakarta.android.feature.home.presentation.profile

import android.app.Activity
import android.content.Intent
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewbinding.ViewBinding
import com.zenronex.jakarta.R
import com.zenronex.jakarta.android.core.data.account.AccountManager
import com.zenronex.jakarta.android.core.data.language.LanguageManager
import com.zenronex.jakarta.android.databinding.FragmentProfileBinding
import com.zenronex.jakarta.android.feature.home.presentation.profile.adapter.ProfileMenuAdapter
import com.zenronex.jakarta.android.feature.membership.viewmodel.MembershipViewModel
import com.zenronex.jakarta.android.feature.payment.presentation.PaymentConfigActivity
import com.zenronex.jakarta.android.feature.membership.presentation.login.LoginActivity
import com.zenronex.jakarta.android.feature.membership.presentation.registration.RegistrationActivity
import com.zenronex.jakarta.android.feature.profile.presentation.account.AccountActivity
import com.zenronex.jakarta.android.feature.profile.presentation.help.HelpActivity
import com.zenronex.jakarta.android.feature.profile.presentation.language.LanguageBottomSheetDialogFragment
import com.zenronex.jakarta.android.feature.profile.presentation.mycard.MyCardActivity
import com.zenronex.jakarta.android.feature.profile.presentation.notification.NotificationSettingsActivity
import com.zenronex.jakarta.android.feature.ticket.presentation.TicketHistoryActivity
import com.zenronex.jakarta.android.library.model.WebViewBackConfirmationDialogArgs
import com.zenronex.jakarta.android.library.ui.WebViewActivity
import com.zenronex.jakarta.android.library.ui.bottomsheet.TextBottomSheetDialogFragment
import com.zenronex.jakarta.android.utillities.enums.DialogType
import com.zenronex.jakarta.android.utillities.enums.LocaleType
import com.zenronex.jakarta.android.utillities.enums.ProfileMenuType
import com.zenronex.jakarta.android.utillities.enums.TermsAndConditionType
import com.zenronex.jakarta.android.utillities.utils.formatCompactNumber
import com.zenronex.jakarta.android.utillities.utils.getApiError
import com.zenronex.jakarta.android.utillities.utils.setupFragmentToolbar
import com.zenronex.jakarta.android.utillities.utils.showMrtJDialogInformation
import com.zenronex.jakarta.android.utillities.utils.showMrtJDialogMessage
import com.zenbevex.nucleo.data.PreferenceManager
import com.zenbevex.nucleo.utils.extensions.loadImage
import com.zenbevex.nucleosnucleo.presentation.viewbinding.NucleoFragment
import com.zenbevex.utils.exts.hide
import com.zenbevex.utils.exts.observe
import com.zenbevex.utils.exts.onClick
import com.zenbevex.utils.exts.show
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Each method and callback casts the base binding to FragmentProfileBinding, so they all rely on
 * inflateBinding returning that type.
 */
class ProfileFragment: NucleoFragment() {

    /**
     * Shared source of the logout, business-status, loyalty-config and point results; the click
     * handlers start the requests and initObservers renders what comes back.
     */
    private val membershipViewModel by viewModel<MembershipViewModel>()
    /**
     * Holds the session. It is read for the login check and the user fields, and its logout() is
     * called after the server logout call has returned, whether that call succeeded or failed.
     */
    private val accountManager by inject<AccountManager>()
    private val languageManager by inject<LanguageManager>()
    /**
     * Supplies the two loyalty URLs read by the badge click; an empty value means that branch is
     * skipped.
     */
    private val preferenceManager by inject<PreferenceManager>()

    /**
     * Built lazily because requireActivity() needs an attached fragment; the first read happens in
     * initViews. These rows are hidden with rvProfileMenu when no user is logged in.
     */
    private val profileMenuAdapter by lazy {
        ProfileMenuAdapter(
            requireActivity(), mutableListOf(
                ProfileMenuType.ACCOUNT,
                ProfileMenuType.BUSINESS_ACCOUNT,
                ProfileMenuType.PAYMENT,
                ProfileMenuType.CARD,
                ProfileMenuType.HISTORY_ACTIVITY
            )
        ) {
            // Both adapters forward the tapped type to the same handler, so a type behaves the
            // same whichever list shows it.
            handleMenuClick(it)
        }
    }

    /**
     * These settings rows stay visible in both login states, since showLoggedOutState hides only
     * rvProfileMenu. APP_VERSION has no branch in handleMenuClick.
     */
    private val generalMenuAdapter by lazy {
        ProfileMenuAdapter(
            requireActivity(),
            mutableListOf(
                ProfileMenuType.LANGUAGE,
                ProfileMenuType.NOTIFICATION,
                ProfileMenuType.HELP,
                ProfileMenuType.TERM_CONDITION,
                ProfileMenuType.PRIVACY_POLICY,
                ProfileMenuType.APP_VERSION
            )
        ) {
            handleMenuClick(it)
        }
    }

    /**
     * Registered in a field initializer so that registration happens while the fragment is being
     * constructed, before it is created, as the Activity Result API requires. Only the ACCOUNT row
     * launches through it.
     */
    private val accountLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            // refresh the shown user data once the account screen reports a change
            if (result.resultCode == Activity.RESULT_OK) {
                // Only the three text fields refresh here; the avatar is set in onResume.
                with(binding as FragmentProfileBinding) {
                    val user = accountManager.user
                    tvName.text = user.fullName
                    tvPhone.text = user.phone
                    tvEmail.text = user.email
                }
            }
        }

    /**
     * The binding is always inflated with attachToParent set to false, so the attachToParent
     * argument passed to this method has no effect.
     */
    override fun inflateBinding(
        layoutInflater: LayoutInflater,
        container: ViewGroup?,
        attachToParent: Boolean
    ): ViewBinding =
        FragmentProfileBinding.inflate(layoutInflater, container, false)

    override fun readArguments() {
        // no-op
    }

    /**
     * Wires the logout, auth and badge clicks; their asynchronous outcomes are rendered by
     * initObservers.
     */
    override fun initAction() {
        with(binding as FragmentProfileBinding) {
            btnLogout.onClick {
                // Logout starts only from the positive button; cancelling leaves the session
                // untouched. The result arrives through the logoutResult observer.
                requireActivity().showMrtJDialogMessage(
                    title = getString(R.string.label_title_confirmation_logout),
                    description = getString(R.string.label_subtitle_confirmation_logout),
                    negativeText = getString(R.string.label_cancel),
                    positiveText = getString(R.string.action_logout),
                    typeButtonDialog = DialogType.SHORT,
                    positiveButtonListener = {
                        membershipViewModel.logout()
                    }
                )
            }

            btnSignup.onClick {
                RegistrationActivity.start(requireActivity())
            }

            btnSignin.onClick {
                LoginActivity.start(requireActivity())
            }

            // The branch is chosen from the text currently shown. The not-available label is set
            // by the loyaltyConfigResult observer when the service is disabled. Any other text,
            // including the reload label after an error or a formatted balance, takes the second
            // branch.
            layoutLoyaltyBadgeAppBar.root.onClick {
                if (layoutLoyaltyBadgeAppBar.tvPointToolbar.text.toString() == getString(R.string.label_not_available)) {
                    // point is not available, show clicked get point again if needed
                    if (preferenceManager.getString("loyalty_maintenance_url", "").isNotEmpty()) {
                        // A stored maintenance URL takes priority over a retry. When neither that
                        // URL is set nor a user is logged in, the tap does nothing.
                        WebViewActivity.launch(
                            requireContext(),
                            url = preferenceManager.getString("loyalty_maintenance_url", ""),
                            title = getString(R.string.title_loyalty_point)
                        )
                    } else if (accountManager.isLoggedIn()) {
                        // Restarts the chain: the config result leads to getPoint only when the
                        // service is enabled.
                        membershipViewModel.getLoyaltyConfig()
                    }
                } else {
                    // show dialog for user to return to profile once done with loyalty web page
                    if (preferenceManager.getString("point_redirect_url", "").isNotEmpty()) {
                        // The back-confirmation args make WebViewActivity ask, using these four
                        // string resources, before leaving the loyalty page. With this URL unset,
                        // a logged-in user instead retries the config fetch, which is how the
                        // reload label recovers.
                        WebViewActivity.launch(
                            requireContext(),
                            url = preferenceManager.getString("point_redirect_url", ""),
                            title = getString(R.string.label_menu_point),
                            args = WebViewBackConfirmationDialogArgs(
                                dialogTitle = R.string.title_dialog_exit_page_loyalty,
                                dialogDescription = R.string.message_dialog_exit_page_loyalty,
                                negativeButtonText = R.string.action_cancel,
                                positiveButtonText = R.string.action_yes_exit
                            )
                        )
                    } else if (accountManager.isLoggedIn()) {
                        membershipViewModel.getLoyaltyConfig()
                    }
                }
            }
        }
    }

    /**
     * Sets up the toolbar and both lists, then hands the badge's initial clickability to
     * onViewReady.
     */
    override fun initViews() {
        with(binding as FragmentProfileBinding) {
            toolbarProfile.toolbar.also {
                setupFragmentToolbar(
                    it,
                    getString(R.string.label_title_profile),
                    true,
                    ContextCompat.getColor(requireActivity(), R.color.colorPrimary)
                )
            }
            // Cleared after setupFragmentToolbar, so the profile toolbar shows no navigation icon
            // whatever the helper set.
            toolbarProfile.toolbar.navigationIcon = null
            // Both lists use a vertical, non-reversed linear layout; reading the adapters here is
            // what builds them.
            rvProfileMenu.apply {
                adapter = profileMenuAdapter
                layoutManager =
                    LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
            }
            rvGeneral.apply {
                adapter = generalMenuAdapter
                layoutManager =
                    LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
            }
        }
        onViewReady()
    }

    override fun initObservers() {
        with(binding as FragmentProfileBinding) {
            // Success and error run the same steps: clear the local session, switch to the
            // logged-out layout and open login. A failed server logout therefore still signs the
            // user out on the device.
            viewLifecycleOwner.observe(
                membershipViewModel.logoutResult,
                onLoading = {
                    nucleoActivity?.showLoading()
                },
                onSuccess = {
                    hideLoading()
                    accountManager.logout()
                    showLoggedOutState()
                    LoginActivity.start(requireContext())
                },
                onError = { _, _ ->
                    hideLoading()
                    accountManager.logout()
                    showLoggedOutState()
                    LoginActivity.start(requireContext())
                }
            )
            // it.first tells whether the user is becoming a business account, and it.second
            // carries the user whose company xid is checked. After any success, the
            // BUSINESS_ACCOUNT row is rebound by its index, which is 1 in the list built above.
            viewLifecycleOwner.observe(
                membershipViewModel.updateUsersBusinessStatusResult,
                onLoading = {
                    nucleoActivity?.showLoading()
                },
                onSuccess = {
                    hideLoading()
                    val isBecomeBusinessAccount = it.first
                    if (it.second.company.xid.isEmpty() && !isBecomeBusinessAccount) {
                        // The info sheet appears only when the company xid is empty and it.first
                        // is false; with it.first true, no sheet is shown. A language equal to
                        // LocaleType.ENGLISH.type picks the EN text, and any other language picks
                        // ID. The help button opens HelpActivity.
                        TextBottomSheetDialogFragment.newInstance(
                            type = if (languageManager.language == LocaleType.ENGLISH.type) TermsAndConditionType.BUSINESS_INFO_EN else TermsAndConditionType.BUSINESS_INFO_ID,
                            primaryButtonText = getString(R.string.action_help),
                            secondaryButtonText = getString(R.string.action_close),
                            primaryAction = {
                                HelpActivity.start(requireActivity())
                            }
                        ).show(parentFragmentManager)
                    }
                    profileMenuAdapter.notifyItemChanged(profileMenuAdapter.items.indexOf(ProfileMenuType.BUSINESS_ACCOUNT))
                },
                onError = { it, _ ->
                    hideLoading()
                    val error = it?.getApiError()
                    activity?.showMrtJDialogInformation(
                        title = getString(R.string.message_error_generic),
                        message = error?.message ?: "",
                        action = getString(R.string.action_close)
                    )
                }
            )
            // While loading, the shimmer shows, the text is hidden and taps are blocked. Success
            // and error both re-enable taps, so the badge can be tapped again. On success the
            // balance goes through formatCompactNumber, then into the format_point_thousand
            // string.
            viewLifecycleOwner.observe(
                membershipViewModel.pointResult,
                onLoading = {
                    layoutLoyaltyBadgeAppBar.shimmerPoint.show()
                    layoutLoyaltyBadgeAppBar.tvPointToolbar.hide()
                    layoutLoyaltyBadgeAppBar.root.isClickable = false
                },
                onSuccess = {
                    layoutLoyaltyBadgeAppBar.shimmerPoint.hide()
                    layoutLoyaltyBadgeAppBar.tvPointToolbar.show()
                    val pointText = it.balance.formatCompactNumber()
                    layoutLoyaltyBadgeAppBar.tvPointToolbar.text =
                        getString(R.string.format_point_thousand, pointText)
                    layoutLoyaltyBadgeAppBar.root.isClickable = true
                },
                onError = {_, _ ->
                    // show text clicked to reload
                    layoutLoyaltyBadgeAppBar.shimmerPoint.hide()
                    layoutLoyaltyBadgeAppBar.tvPointToolbar.show()
                    layoutLoyaltyBadgeAppBar.tvPointToolbar.text =
                        getString(R.string.action_reload)
                    layoutLoyaltyBadgeAppBar.root.isClickable = true
                }
            )
            // Uses the same loading visuals as pointResult, so the shimmer carries on from the
            // config fetch into the point fetch without a visible gap.
            viewLifecycleOwner.observe(
                membershipViewModel.loyaltyConfigResult,
                onLoading = {
                    layoutLoyaltyBadgeAppBar.shimmerPoint.show()
                    layoutLoyaltyBadgeAppBar.tvPointToolbar.hide()
                    layoutLoyaltyBadgeAppBar.root.isClickable = false
                },
                onSuccess = {
                    // get point if membership service is enabled
                    if (it.isEnabled) {
                        // The badge stays in its loading state here; the pointResult observer ends
                        // it.
                        membershipViewModel.getPoint()
                    } else {
                        // show text not available state
                        layoutLoyaltyBadgeAppBar.shimmerPoint.hide()
                        layoutLoyaltyBadgeAppBar.tvPointToolbar.show()
                        // This label is the exact text the badge click compares against to choose
                        // the maintenance-URL branch.
                        layoutLoyaltyBadgeAppBar.tvPointToolbar.text =
                            getString(R.string.label_not_available)
                        layoutLoyaltyBadgeAppBar.root.isClickable = true
                    }
                },
                onError = {_, _ ->
                    // show text clicked to reload
                    layoutLoyaltyBadgeAppBar.shimmerPoint.hide()
                    layoutLoyaltyBadgeAppBar.tvPointToolbar.show()
                    layoutLoyaltyBadgeAppBar.tvPointToolbar.text =
                        getString(R.string.action_reload)
                    layoutLoyaltyBadgeAppBar.root.isClickable = true
                }
            )
        }
    }

    /**
     * Posted so the check runs after a layout pass, when tvPointToolbar has a measured height. A
     * height of zero leaves the badge unclickable until one of the observers sets isClickable.
     */
    private fun onViewReady() {
        // show point has clickable by default, by check point img if height has value, point has been set
        (binding as FragmentProfileBinding).layoutLoyaltyBadgeAppBar.tvPointToolbar.post {
            with(binding as FragmentProfileBinding) {
                layoutLoyaltyBadgeAppBar.root.isClickable = layoutLoyaltyBadgeAppBar.tvPointToolbar.height > 0
            }
        }
    }

    /**
     * Runs each time the screen comes back, for example after LoginActivity or
     * RegistrationActivity, so the layout matches the current session without waiting for an
     * observer.
     */
    override fun onResume() {
        super.onResume()
        if (accountManager.isLoggedIn()) {
            // Shows the user container, the account menu and the logout button, the reverse of
            // showLoggedOutState.
            with(binding as FragmentProfileBinding) {
                containerUserDataLogin.show()
                containerUserDataNotLogin.hide()
                tvProfileMenu.show()
                rvProfileMenu.show()
                btnLogout.show()
                // The user is read fresh on each resume, so changes saved elsewhere appear once
                // the fragment resumes.
                val user = accountManager.user
                tvName.text = user.fullName
                tvEmail.text = user.email
                tvPhone.text = user.phone

                // fall back to the default picture when the user has no avatar
                if (user.avatar.url.isNotEmpty()) {
                    // The default picture is also passed to loadImage, alongside the avatar URL.
                    imgProfile.loadImage(
                        requireContext(),
                        user.avatar.url,
                        R.drawable.img_marti_profile,
                        true
                    )
                } else {
                    imgProfile.setImageResource(R.drawable.img_marti_profile)
                }
            }
        } else {
            // This is also the layout the logout observer switches to after clearing the session.
            showLoggedOutState()
        }
    }

    /**
     * The logout button is hidden here and shown again in onResume when a user logs back in.
     */
    private fun showLoggedOutState() {
        // Only the user-specific parts are hidden; rvGeneral and the loyalty badge stay visible.
        with(binding as FragmentProfileBinding) {
            containerUserDataNotLogin.show()
            containerUserDataLogin.hide()
            tvProfileMenu.hide()
            rvProfileMenu.hide()
            btnLogout.hide()
        }
    }

    /**
     * APP_VERSION and any type without a branch fall through and do nothing.
     */
    private fun handleMenuClick(type: ProfileMenuType) {
        // Each branch starts a screen, shows a sheet or calls the ViewModel. ACCOUNT alone goes
        // through accountLauncher, so its result can refresh the name, phone and email.
        when (type) {
            ProfileMenuType.ACCOUNT -> {
                accountLauncher.launch(Intent(requireContext(), AccountActivity::class.java))
            }
            ProfileMenuType.BUSINESS_ACCOUNT -> {
                // Nothing is opened here; the updateUsersBusinessStatusResult observer handles the
                // outcome, which may show the info sheet and rebinds this row.
                membershipViewModel.updateUsersBusinessStatus()
            }
            ProfileMenuType.PAYMENT -> {
                PaymentConfigActivity.start(requireActivity())
            }
            ProfileMenuType.CARD -> {
                MyCardActivity.start(requireActivity())
            }
            ProfileMenuType.HISTORY_ACTIVITY -> {
                TicketHistoryActivity.start(requireContext())
            }
            ProfileMenuType.NOTIFICATION -> {
                NotificationSettingsActivity.start(requireActivity())
            }
            ProfileMenuType.LANGUAGE -> {
                // Sheets from this menu use childFragmentManager, while the business info sheet in
                // the observer uses parentFragmentManager.
                LanguageBottomSheetDialogFragment().show(childFragmentManager)
            }
            ProfileMenuType.TERM_CONDITION -> {
                // A language equal to LocaleType.ENGLISH.type picks TNC_EN; any other value,
                // including any other locale, picks TNC_ID.
                TextBottomSheetDialogFragment.newInstance(
                    if (languageManager.language == LocaleType.ENGLISH.type) TermsAndConditionType.TNC_EN else TermsAndConditionType.TNC_ID
                ).show(childFragmentManager)
            }
            ProfileMenuType.PRIVACY_POLICY -> {
                // Follows the same language rule as the terms sheet: English gives PRIVACY_EN, and
                // anything else gives PRIVACY_ID.
                TextBottomSheetDialogFragment.newInstance(
                    if(languageManager.language == LocaleType.ENGLISH.type) TermsAndConditionType.PRIVACY_EN else TermsAndConditionType.PRIVACY_ID
                ).show(childFragmentManager)
            }
            ProfileMenuType.HELP -> {
                HelpActivity.start(requireContext())
            }
            else -> {
                // no action for the remaining types
            }
        }
    }
}
