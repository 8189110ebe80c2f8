/*
 * Hosts the app's main bottom-navigation screen, keeping one tab fragment at a time in a single
 * container and choosing the starting tab from launch extras. initIntent copies the launch extras
 * into fields that initUI and initProcess then act on: startup tab, language-change and
 * payment-connection snackbars, and an optional pop-up banner fetched through ContentViewModel and
 * shown by the observer. On every resume, a logged-in user who has not consented is shown a
 * non-cancelable consent sheet, whose dismissal opens the consent activity. The banner dialog is
 * hidden while that sheet is up.
 */
package com.zenronex.jakarta.android.feature.home.presentation

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBinding
import com.zenronex.jakarta.R
import com.zenronex.jakarta.android.base.MrtJActivity
import com.zenronex.jakarta.android.feature.martipay.presentation.custom.MartipayBannerView
import com.zenronex.jakarta.android.feature.payment.driver.PaymentWebViewResult
import com.zenronex.jakarta.android.utillities.utils.getParcelableExtraCompat
import com.zenronex.jakarta.android.feature.content.domain.model.response.Banner
import com.zenronex.jakarta.android.feature.content.domain.model.response.openContent
import com.zenronex.jakarta.android.databinding.ActivityMainBinding
import com.zenronex.jakarta.android.feature.content.viewmodel.ContentViewModel
import com.zenronex.jakarta.android.feature.home.presentation.home.HomeFragment
import com.zenronex.jakarta.android.feature.home.presentation.profile.ProfileFragment
import com.zenronex.jakarta.android.feature.home.presentation.subscription.MySubscriptionFragment
import com.zenronex.jakarta.android.feature.home.presentation.ticket.TicketFragment
import com.zenronex.jakarta.android.feature.home.presentation.userconsent.UserConsentActivity
import com.zenronex.jakarta.android.feature.home.presentation.userconsent.UserConsentBottomSheetDialogFragment
import com.zenronex.jakarta.android.feature.membership.presentation.login.LoginActivity
import com.zenronex.jakarta.android.utillities.enums.DialogType
import com.zenronex.jakarta.android.utillities.enums.PaymentMethodType
import com.zenronex.jakarta.android.utillities.enums.SnackBarStatus
import com.zenronex.jakarta.android.utillities.utils.showMrtJDialogMessage
import com.zenronex.jakarta.android.utillities.utils.showPopUpBannerDialog
import com.zenbevex.nucleosnucleo.presentation.viewbinding.NucleoFragment
import com.zenbevex.utils.exts.observe
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel

class MainActivity : MrtJActivity() {

    companion object {
        /**
         * showBanner is stored under "key_banner", which initIntent reads to decide whether
         * initProcess fetches the pop-up banner. With clearTask left true, the new task replaces
         * the caller's back stack; with false no flags are set and MainActivity stacks on the
         * current task.
         */
        fun start(context: Context, showBanner: Boolean = false, clearTask: Boolean = true) {
            val intent = Intent(context, MainActivity::class.java)
            intent.putExtra("key_banner", showBanner)
            if (clearTask) intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(intent)
        }

        fun startOnTicketTab(context: MrtJActivity) {
            val intent = Intent(context, MainActivity::class.java)
            // Read back in initIntent as bottomNavId, which selects the Ticket tab on
            // startup instead of Home.
            intent.putExtra("key_bottom_nav_id", R.id.navigationTicket)
            // Unlike start, this entry point always clears the task, so MainActivity ends up as
            // the root activity.
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(intent)
        }

        /**
         * Lives in the companion, so the activity is passed in explicitly; each tab uses its own
         * tag.
         */
        private fun replaceFragment(
            activity: MainActivity,
            fragment: NucleoFragment,
            tag: String
        ) {
            val fragmentManager = activity.supportFragmentManager
            val fragmentTransaction = fragmentManager.beginTransaction()

            // The fragment tracked in activeFragment is removed explicitly in the same
            // transaction as the replace into fragmentContainer.
            activity.activeFragment?.let { fragmentTransaction.remove(it) }
            // commitAllowingStateLoss avoids an IllegalStateException when a tab is switched after
            // the state has been saved, at the cost that the change can be lost if the activity is
            // restored.
            fragmentTransaction.replace(R.id.fragmentContainer, fragment, tag).commitAllowingStateLoss()

            // Set right away, even though the commit runs later, so the next switch removes this
            // fragment.
            activity.activeFragment = fragment
        }
    }

    /**
     * Null only when there is no intent; initUI then falls back to the Home tab.
     */
    private var bottomNavId: Int? = null
    /**
     * The language-change flags stay null without an intent, and initUI shows nothing in that
     * case.
     */
    private var languageChangeRequested: Boolean? = null
    private var languageChangeSuccess: Boolean? = null
    private var showBanner: Boolean = false
    /**
     * Set from "key_after_binding"; when true, initUI shows the MartiPay connection success
     * snackbar.
     */
    private var afterBinding: Boolean = false

    /**
     * Holds the last pop-up banner dialog so the consent check can hide it.
     */
    private var dialog: Dialog? = null


    private val contentViewModel by viewModel<ContentViewModel>()


    /**
     * The consent activity's result is handled by MainActivityResultHandler, which is built with
     * this activity.
     */
    private val userConsentLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult(), MainActivityResultHandler(this, 0))


    private fun checkUserConsentApproval() {
        // Runs on every onResume, so the sheet comes back each time the screen resumes, unless one
        // is already open, until the user is logged in and consented.
        if (!accountManager.getIsUserConsented() && accountManager.isLoggedIn() &&
            supportFragmentManager.fragments.none { it is UserConsentBottomSheetDialogFragment }
        ) {
            // Hides the banner dialog so it does not sit over the consent sheet.
            dialog?.hide()
            isDialogCancelable = false
            UserConsentBottomSheetDialogFragment(
                onDismissListener = {
                    userConsentLauncher.launch(Intent(this@MainActivity, UserConsentActivity::class.java))
                }
            ).apply {
                // With isCancelable false, back presses and outside taps do not close the sheet.
                isCancelable = false
            }.show(supportFragmentManager)
        }
    }

    override fun inflateBinding(): ViewBinding {
        return ActivityMainBinding.inflate(layoutInflater)
    }

    override fun initIntent() {
        // A missing extra yields the Home tab id. The safe calls leave the field null only when
        // the activity has no intent.
        bottomNavId = intent?.getIntExtra("key_bottom_nav_id", R.id.navigationHome)
        languageChangeRequested = intent?.getBooleanExtra("key_change_language", false)
        languageChangeSuccess = intent?.getBooleanExtra("key_success_change_language", false)
        showBanner = intent?.getBooleanExtra("key_banner", false) ?: false
        afterBinding = intent?.getBooleanExtra("key_after_binding", false) ?: false
    }

    override fun initObservers() {
        observe(
            contentViewModel.popupBanner,
            onEmpty = {
                dialog = showPopUpBannerDialog(emptyList()) { banner ->
                    banner.openContent(this@MainActivity)
                }
            },
            onSuccess = { popUpBanners ->
                if (accountManager.getIsUserConsented() || !accountManager.isLoggedIn()) {
                    // The list's element type is not checked at runtime, so a wrong element type
                    // would only fail when a banner is used.
                    @Suppress("UNCHECKED_CAST")
                    dialog = showPopUpBannerDialog(popUpBanners as List<Banner>) { banner ->
                        banner.openContent(this@MainActivity)
                    }
                }
            }, onError = { _, _ ->
                dialog = showPopUpBannerDialog(emptyList()) { banner ->
                    banner.openContent(this@MainActivity)
                }
            }
        )
    }

    override fun initProcess() {
        setupInAppUpdatesHelper()

        if (showBanner) {
            lifecycleScope.launch(Dispatchers.Main) {
                // Waits 250 ms on the main thread before fetching. lifecycleScope cancels the wait
                // if the activity is destroyed first.
                delay(250)
                contentViewModel.getPopupBanner()
            }
        }
    }

    override fun initUI() {
        (binding as ActivityMainBinding).bottomNavMain.itemIconTintList = null

        if (languageChangeRequested == true) {
            // getBooleanExtra defaults to false, so a requested change with no success extra shows
            // the failure message, for example requested=true and the success extra absent.
            if (languageChangeSuccess == true) {
                val message = getString(R.string.message_change_language_success)
                showSnackBar(message, SnackBarStatus.SUCCESS)
            } else if (languageChangeSuccess == false) {
                val message = getString(R.string.message_change_language_failure)
                showSnackBar(message, SnackBarStatus.ERROR)
            }
        }

        if (afterBinding) {
            val message =
                getString(R.string.format_connect_payment_success, PaymentMethodType.MARTIPAY.displayName)
            showSnackBar(message, SnackBarStatus.SUCCESS)

        }

        (binding as ActivityMainBinding).bottomNavMain.setOnNavigationItemSelectedListener { nav ->
            when (nav.itemId) {
                R.id.navigationHome -> replaceFragment(this, HomeFragment(), "MRT_Home")
                R.id.navigationProfile -> replaceFragment(
                    this,
                    ProfileFragment(),
                    "MRT_Profile"
                )

                R.id.navigationTicket -> replaceFragment(
                    this,
                    TicketFragment(),
                    "MRT_Ticket",
                )

                // A logged-out user is sent to login instead of the subscription tab, and the
                // container keeps the previous fragment.
                R.id.navigationSubscription -> {
                    if (accountManager.isLoggedIn()) {
                        replaceFragment(this, MySubscriptionFragment(), "MRT_Help")
                    } else {
                        LoginActivity.start(this)
                    }
                }
            }
            // Returning true marks the tapped item as selected for every id, including the
            // subscription item when login opens instead.
            return@setOnNavigationItemSelectedListener true
        }
        selectNavigationItem(bottomNavId ?: R.id.navigationHome)
    }


    /** The tab fragment shown now; replaceFragment keeps it current. */
    var activeFragment: Fragment? = null
        private set

    /**
     * Clicking the item's view runs the listener in initUI, so the startup selection and the
     * fragment swap take the same path as a user tap. An id with no view does nothing.
     */
    fun selectNavigationItem(navigationId: Int) {
        val bottomNavigationView = (binding as ActivityMainBinding).bottomNavMain
        val navigationView: View?
        navigationView = bottomNavigationView.findViewById(navigationId)
        navigationView?.performClick()
    }

    /**
     * Asks before leaving the app: "Yes" closes every activity of the task, "Cancel" only closes
     * the dialog.
     */
    override fun onBackPressed() {
        val title = getString(R.string.title_exit)
        val message = getString(R.string.message_exit)
        val positiveText = getString(R.string.action_yes)
        val negativeText = getString(R.string.action_cancel)
        showMrtJDialogMessage(
            title = title,
            description = message,
            negativeText = negativeText,
            positiveText = positiveText,
            typeButtonDialog = DialogType.SHORT,
            positiveButtonListener = { finishAffinity() },
        )
    }


    override fun onDestroy() {
        super.onDestroy()
        // The safe call skips cleanup when no in-app update helper was set up.
        inAppUpdatesHelper?.endInAppUpdatesCallback()
    }

    override fun onResume() {
        super.onResume()
        // The in-app update helper is resumed before the remote-config and consent checks run.
        inAppUpdatesHelper?.resume()
        checkRemoteConfig()
        checkUserConsentApproval()
    }
    /**
     * Logs the user out and opens the login screen; used when the consent page is left without a
     * choice.
     */
    fun handleLogout() {
        accountManager.logout()
        LoginActivity.start(this)
        // finish removes this screen, so back from login does not return to it.
        finish()
    }

    /**
     * A result is used only when the resultCode is RESULT_OK and the callback extra is present.
     * The banner is found by id, so nothing happens if the current layout lacks it.
     */
    val paymentResultLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            // The MartiPay banner's activation page hands its result back to the banner's driver.
            result.data?.getParcelableExtraCompat<PaymentWebViewResult>("key_webview_callback_result", PaymentWebViewResult::class.java)
                ?.takeIf { result.resultCode == RESULT_OK }
                ?.let { findViewById<MartipayBannerView>(R.id.martipayBanner)?.handleWebViewResult(it) }
        }
}
