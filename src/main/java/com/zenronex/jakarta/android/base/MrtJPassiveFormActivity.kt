/*
 * Base activity that adds shared app behaviour to the passive-form base class: Koin-injected
 * account, language and preference managers, a loading dialog, snackbars and session handling.
 * attachBaseContext localizes the context from the stored language code. onStart registers with
 * the default EventBus and builds a new RemoteConfigHelper, and onStop unregisters, so session
 * events reach the activity only while it is started. Every onResume runs the runtime security
 * checks. When any error is reported, it marks the application not ready and shows a dialog whose
 * only action closes the app.
 */
package com.zenronex.jakarta.android.base

import android.content.Context
import android.content.Intent
import android.view.MenuItem
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBinding
import com.zenronex.jakarta.R
import com.zenronex.jakarta.android.core.data.account.AccountManager
import com.zenronex.jakarta.android.core.data.language.LanguageManager
import com.zenronex.jakarta.android.databinding.LayoutLoadingBinding
import com.zenronex.jakarta.android.feature.membership.presentation.login.LoginActivity
import com.zenronex.jakarta.android.utillities.enums.LoginPageSnackbarType
import com.zenronex.jakarta.android.utillities.enums.RaspErrorMessageType
import com.zenronex.jakarta.android.utillities.enums.SnackBarStatus
import com.zenronex.jakarta.android.utillities.event.SessionEvent
import com.zenronex.jakarta.android.utillities.exception.SessionException
import com.zenronex.jakarta.android.utillities.utils.ContextUtils
import com.zenronex.jakarta.android.utillities.utils.makeSnackBar
import com.zenronex.jakarta.android.utillities.utils.showLoginSessionEndedDialog
import com.zenronex.jakarta.android.utillities.utils.showMrtJDialogInformation
import com.zenbevex.nucleo.data.PreferenceManager
import com.zenbevex.nucleo_security.NucleoRasp
import com.zenbevex.nucleo_security.RaspError
import com.zenbevex.nucleo_security.RaspErrorType
import com.zenbevex.utils.RemoteConfigHelper
import com.zenbevex.validacion.viewbinding.NucleoPassiveFormActivity
import io.reactivex.disposables.CompositeDisposable
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.koin.android.ext.android.inject

@Suppress("ktlint:standard:max-line-length")
abstract class MrtJPassiveFormActivity<VB : ViewBinding> : NucleoPassiveFormActivity<VB>() {
    private val accountManager: AccountManager by inject()
    private val languageManager: LanguageManager by inject()
    val preferenceManager: PreferenceManager by inject()
    private val disposables: CompositeDisposable by inject()

    /**
     * Set by showLoading and cleared by dismissLoading.
     */
    var loadingDialog: AlertDialog? = null

    var remoteConfigHelper: RemoteConfigHelper? = null

    /**
     * Read each time showLoading builds a dialog, so a subclass must set it before calling
     * showLoading.
     */
    var cancelable: Boolean = true

    companion object {
        const val defaultValue = 0
    }

    fun showSnackBar(
        message: String,
        status: SnackBarStatus,
    ) {
        // The snackbar is anchored to the binding's root view, so the binding must already be
        // inflated.
        makeSnackBar(
            view = binding.root,
            message = message,
            status = status,
            context = this,
        ).show()
    }

    override fun showLoading() {
        val view = LayoutLoadingBinding.inflate(layoutInflater).root
        loadingDialog =
            AlertDialog
                .Builder(this)
                .setView(view)
                .setCancelable(true)
                .create()

        // These settings are applied after create, so setCancelable(cancelable) overrides the
        // builder's setCancelable(true). The transparent window background leaves only the loading
        // layout visible.
        loadingDialog?.apply {
            window?.setBackgroundDrawableResource(R.color.colorTransparent)
            setCancelable(cancelable)
        }?.show()
    }

    override fun dismissLoading() {
        loadingDialog?.cancel()
        // Clearing the reference makes a second dismissLoading call a no-op.
        loadingDialog = null
    }

    override fun onResume() {
        super.onResume()

        val isBuildTypeRelease = true
        NucleoRasp
            .Builder(this, lifecycleScope, packageName)
            .setRootDetectionListener(true)
            .setDebuggerDetectionListener(true)
            .setSimulatorDetectionListener(false)
            .setTamperDetection(true)
            .setDeveloperOptionDetectionListener(true)
            .build {
                // The reported errors are copied into a mutable list so that entries can be
                // removed before the check below.
                val allowedPackages = arrayListOf<RaspError>().apply { addAll(it) }

                // Outside release builds an unverified installer is tolerated
                if (!isBuildTypeRelease) {
                    val value = allowedPackages.map { erroPackage -> erroPackage.type }
                    if (value.contains(RaspErrorType.InstallerNotValid)) {
                        allowedPackages.removeAt(value.indexOf(RaspErrorType.InstallerNotValid))
                    }
                }

                if (allowedPackages.isNotEmpty()) {
                    (application as MrtJApplication).isReady = false

                    // Only the first error chooses the dialog text. For example, if root and
                    // debugger errors are both reported, only the root error's title and
                    // description are shown.
                    val typeError = allowedPackages.first().type
                    val raspErrorLabels = RaspErrorMessageType.findAction(typeError)

                    showMrtJDialogInformation(
                        title = raspErrorLabels.title,
                        message = raspErrorLabels.description,
                        action = getString(R.string.action_close_app),
                    ) {
                        // finishAffinity finishes this activity and every activity below it in the
                        // same task.
                        finishAffinity()
                    }
                }
            }
    }

    override fun attachBaseContext(newBase: Context) {
        // attachBaseContext runs before onCreate, so the injected language manager is resolved
        // here on first use. Resources then resolve in the stored language code.
        val langCode = languageManager.language
        super.attachBaseContext(ContextUtils.createLocalizedContext(newBase, Locale(langCode)))
    }

    override fun onStart() {
        super.onStart()
        // This registration is paired with the unregister call in onStop. Registering again
        // without unregistering makes EventBus throw.
        EventBus.getDefault().register(this)

        // A new helper replaces the previous one on every start. CheckRemoteConfigSuccess later
        // resets its remote config through this property.
        remoteConfigHelper = RemoteConfigHelper.Builder(this).apply {
            defaultsConfig = R.xml.remote_config_defaults
        }.build()
    }

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?,
    ) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The guard keeps the dispose call from running on an already disposed container.
        if (!disposables.isDisposed) disposables.dispose()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            // The home (up) button triggers back navigation, and the superclass result is still
            // returned.
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun subscribeSessionEvent(event: SessionEvent.UpdateFCMTokenEvent?) {
        // Null events are ignored. Otherwise the token is saved on the main thread.
        event?.run {
            accountManager.saveFCMToken(token)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun subscribeSessionEvent(event: SessionEvent.UserUnauthorized?) {
        event ?: return

        // Logout is skipped while the bottom sheet tagged LOGIN_ANOTHER_DEVICE_BOTTOM_SHEET is
        // visible. When the user is already on LoginActivity, the account is logged out but the
        // login screen is not started again.
        val forceLogoutAction = {
            val fragment =
                supportFragmentManager.findFragmentByTag("LOGIN_ANOTHER_DEVICE_BOTTOM_SHEET")
            if (fragment == null || !fragment.isVisible) {
                accountManager.logout()
                if (this !is LoginActivity) {
                    LoginActivity.start(this, LoginPageSnackbarType.FORCE_LOGOUT)
                }
            }
        }

        // Unlike forceLogoutAction, this always logs out and opens the login screen, with the
        // another-device snackbar type.
        val sessionEndedLogout = {
            accountManager.logout()
            LoginActivity.start(this, LoginPageSnackbarType.LOGOUT_ANOTHER_DEVICE)
        }

        // Any other error type matches neither branch, so nothing happens.
        when (event.error) {
            is SessionException.LoginSessionEndedException -> {
                showLoginSessionEndedDialog(sessionEndedLogout)
            }

            is SessionException.UnauthorizedException -> {
                lifecycleScope.launch(Dispatchers.Main) {
                    // The bottom sheet check in forceLogoutAction runs 200 ms after the event, not
                    // at the moment it arrives.
                    delay(200L)
                    forceLogoutAction()
                }
            }
        }
    }
}
