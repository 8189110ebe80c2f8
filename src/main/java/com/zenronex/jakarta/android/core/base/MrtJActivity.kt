/*
 * Base activity that other screens extend for shared loading dialogs, snackbars, locale, remote
 * config, in-app updates, device security checks and session handling. The locale is applied in
 * attachBaseContext from LanguageManager before anything else runs. onStart rebuilds the remote
 * config helper that checkRemoteConfig needs, and onStop pairs with the event-bus call in onStart.
 * The two subscribeSessionEvent handlers react to session events by saving the FCM token or
 * logging the user out and opening LoginActivity. onResume runs the NucleoRasp checks again on
 * every resume and shows a close-app dialog when any check reports an error.
 */
package com.zenronex.jakarta.android.core.base

import android.content.Context
import android.content.Intent
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.core.view.WindowInsetsControllerCompat
import androidx.lifecycle.lifecycleScope
import com.google.android.play.core.install.model.ActivityResult
import com.zenronex.jakarta.R
import com.zenronex.jakarta.android.base.MrtJApplication
import com.zenronex.jakarta.android.core.data.account.AccountManager
import com.zenronex.jakarta.android.core.data.language.LanguageManager
import com.zenronex.jakarta.android.databinding.LayoutLoadingBinding
import com.zenronex.jakarta.android.feature.membership.presentation.login.LoginActivity
import com.zenronex.jakarta.android.library.ui.GeneralErrorActivity
import com.zenronex.jakarta.android.utillities.enums.ErrorStatus
import com.zenronex.jakarta.android.utillities.enums.LoginPageSnackbarType
import com.zenronex.jakarta.android.utillities.enums.RaspErrorMessageType
import com.zenronex.jakarta.android.utillities.enums.SnackBarStatus
import com.zenronex.jakarta.android.utillities.event.SessionEvent
import com.zenronex.jakarta.android.utillities.exception.SessionException
import com.zenronex.jakarta.android.utillities.utils.ContextUtils
import com.zenronex.jakarta.android.utillities.utils.InAppUpdatesHelper
import com.zenronex.jakarta.android.utillities.utils.createSnackBar
import com.zenronex.jakarta.android.utillities.utils.showDialogLoginElsewhere
import com.zenronex.jakarta.android.utillities.utils.showErrorDialog
import com.zenbevex.nucleo.data.PreferenceManager
import com.zenbevex.nucleo_security.NucleoRasp
import com.zenbevex.nucleo_security.RaspError
import com.zenbevex.nucleo_security.RaspErrorType
import com.zenbevex.nucleosnucleo.presentation.viewbinding.NucleoActivity
import com.zenbevex.utils.RemoteConfigHelper
import io.reactivex.disposables.CompositeDisposable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.koin.android.ext.android.inject
import timber.log.Timber
import java.util.Locale

abstract class MrtJActivity : NucleoActivity() {

    companion object {
        /**
         * Passed as the flags argument of hideSoftInputFromWindow, so no extra hide flags are set.
         */
        const val ZERO_CONSTANT = 0
    }

    /**
     * Read only by showLoading, which applies it to each new dialog and overrides the builder's
     * setCancelable(true).
     */
    private var loadingCancelable = true
    /**
     * Holds at most one loading dialog: showLoading cancels any existing one before creating
     * another, and hideLoading nulls it.
     */
    private var loadingDialog: AlertDialog? = null
    /**
     * Null until onStart builds it, so checkRemoteConfig does nothing if it is called before the
     * first onStart.
     */
    private var remoteConfigHelper: RemoteConfigHelper? = null
    /**
     * Set only by setupInAppUpdatesHelper; onActivityResult ignores update results while it is
     * null.
     */
    private var inAppUpdatesHelper: InAppUpdatesHelper? = null
    private val languageManager: Lazy<LanguageManager> = inject()
    private val preferenceManager: Lazy<PreferenceManager> = inject()
    private val compositeDisposable: Lazy<CompositeDisposable> = inject()
    private val accountManager: Lazy<AccountManager> = inject()

    /**
     * The reference is cleared even when cancel throws, so a later showLoading never reuses a
     * broken dialog; calling this with no dialog does nothing.
     */
    override fun hideLoading() {
        loadingDialog?.let { dialog ->
            try {
                dialog.cancel()
            } catch (e: Exception) {
            }
            this.loadingDialog = null
        }
    }

    /**
     * A new binding is inflated on every call, so each dialog gets its own view and none is shared
     * between dialogs.
     */
    override fun showLoading() {
        val loadingDialogBinding: LayoutLoadingBinding =
            LayoutLoadingBinding.inflate(layoutInflater)
        loadingDialog?.let { dialog ->
            try {
                dialog.cancel()
            } catch (e: Exception) {
            }
            this.loadingDialog = null
        }
        loadingDialog =
            AlertDialog.Builder(this).setView(loadingDialogBinding.root)
                .setCancelable(true).create()
        loadingDialog?.let { dialog ->
            dialog.window?.setBackgroundDrawableResource(R.color.colorTransparent)
            dialog.setCancelable(loadingCancelable)
        }
        // An exception from show is caught and ignored, so a failed show leaves loadingDialog set
        // and hideLoading still cancels it later.
        try {
            loadingDialog?.show()
        } catch (e: Exception) {
        }
    }

    fun showSnackBar(
        message: String,
        status: SnackBarStatus,
        rootView: View? = null,
    ) {
        // Falls back to the activity's binding root when the caller gives no anchor view.
        val view: View = rootView ?: this.binding.root
        createSnackBar(
            viewContext = view,
            message = message,
            snackBarStatus = status,
            context = this,
        ).show()
    }

    /**
     * The argument is a color resource id resolved through getColor, not a color value; the false
     * flag asks for light status bar icons.
     */
    fun applyStatusBarColor(color: Int) {
        window.statusBarColor = getColor(color)
        WindowInsetsControllerCompat(window, View(this)).isAppearanceLightStatusBars = false
    }

    /**
     * On a successful fetch it saves the ads unit id, opens the maintenance screen when the
     * maintenance flag is true, and then resets the fetched config. The current activity is not
     * finished when maintenance is shown.
     */
    fun checkRemoteConfig() {
        remoteConfigHelper?.fetchConfigs(
            onFetched = { remoteConfig ->
                val preferenceManager = preferenceManager.value
                preferenceManager.saveString(
                    "ads_unit_id",
                    remoteConfig.getString("ads_unit_id"),
                )

                val isMaintenance = remoteConfig.getBoolean(
                    "is_maintenance_mode_android"
                )
                if (isMaintenance) {
                    GeneralErrorActivity.start(
                        context = this,
                        status = ErrorStatus.UNDER_MAINTENANCE,
                    )
                }

                remoteConfigHelper?.remoteConfig?.reset()
            },
            onFailed = { error ->
                if (Timber.b() > 0) {
                    Timber.a("Failed to fetch remote configs : $error")
                }
            },
        )
    }

    /**
     * Any earlier helper is replaced; the close-button callback opens the force-update error
     * screen and finishes this activity. checkToUpdate runs only after the helper has been
     * configured.
     */
    fun setupInAppUpdatesHelper() {
        this.inAppUpdatesHelper = InAppUpdatesHelper()
        this.inAppUpdatesHelper?.let { helper ->
            helper.createInAppUpdateIfNecessary(
                activity = this,
                applicationName = getString(R.string.app_name_env),
                onCloseButtonClicked = {
                    GeneralErrorActivity.start(
                        context = this,
                        status = ErrorStatus.FORCE_UPDATE,
                    )
                    finish()
                },
            )
        }
        this.inAppUpdatesHelper?.checkToUpdate()
    }

    fun hideKeyboard() {
        val systemService = getSystemService(Context.INPUT_METHOD_SERVICE)
        val imManager: InputMethodManager = systemService as InputMethodManager
        // When no view has focus the token is null, and the call then has no window to hide the
        // keyboard from.
        imManager.hideSoftInputFromWindow(this.currentFocus?.windowToken, ZERO_CONSTANT)
    }

    /**
     * Built from the same stored language string that attachBaseContext uses, so it matches the
     * locale applied to this activity's resources.
     */
    fun getCurrentLocale(): Locale {
        val langStr = languageManager.value.getLanguage()
        return Locale(langStr)
    }

    /**
     * Runs before onCreate, so the lazy LanguageManager is first resolved here; the wrapped
     * context from updateLocale makes this activity's resources use the stored language.
     */
    override fun attachBaseContext(newBase: Context) {
        val langStr = languageManager.value.getLanguage()
        ContextUtils(newBase)
        super.attachBaseContext(ContextUtils.updateLocale(newBase, Locale(langStr)))
    }

    /**
     * Handles only request code 11 and only while an update helper exists; result codes other than
     * the three handled are ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        inAppUpdatesHelper?.let { helper ->
            if (requestCode == 11) {
                when (resultCode) {
                    RESULT_OK -> {
                        Toast.makeText(
                            this,
                            "Application is Updating in the background",
                            Toast.LENGTH_LONG,
                        ).show()
                    }
                    RESULT_CANCELED -> {
                        // The cancel processor is optional, and a null value means nothing happens
                        // on cancel.
                        helper.onInAppUpdatesCanceledProcessor?.invoke()
                    }
                    ActivityResult.RESULT_IN_APP_UPDATE_FAILED -> {
                        Log.e("InAppUpdate", "onActivityResult: app download failed")
                        Toast.makeText(
                            this,
                            "App Update is failed, please try again on the next app launch.",
                            Toast.LENGTH_SHORT,
                        ).show()
                    }
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The isDisposed check keeps dispose from running a second time on a container that is
        // already disposed.
        if (!compositeDisposable.value.isDisposed) {
            compositeDisposable.value.dispose()
        }
    }

    /**
     * The home (up) button triggers back navigation, but the result still comes from super, so the
     * press is not reported as consumed here.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> this.onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        super.onResume()

        val denyDebugMode = true

        // A new checker is built on every resume, so checks run again each time the user returns
        // to the activity.
        NucleoRasp.Builder(
            this,
            lifecycleScope,
            packageName,
        ).apply {
            isAllDebuggerCheck = denyDebugMode
            isAllEmulatorCheck = denyDebugMode
            isCertificateVerificationEnabled = true
            isDeviceRooted = false
            isInvalidInstaller = true
            isMalwareCheckEnabled = true
            onResultContinuation = { errors: List<RaspError> ->
                val filteredErrors: MutableList<RaspError> = errors.toMutableList()

                // Outside deny-debug mode an invalid installer is not reported
                if (!denyDebugMode) {
                    val errorTypeList: MutableList<RaspErrorType> = filteredErrors.map { it.errorType }.toMutableList()
                    val invalidInstallerIndex: Int = errorTypeList.indexOf(RaspErrorType.InstallerNotValid)
                    if (errorTypeList.contains(RaspErrorType.InstallerNotValid)) {
                        filteredErrors.removeAt(invalidInstallerIndex)
                    }
                }

                if (filteredErrors.isNotEmpty()) {
                    (application as MrtJApplication).isExitProductionAlert = false

                    // The first reported error is treated as the most important, and only its
                    // message is shown. An error type with no matching RaspErrorMessageType falls
                    // back to the root error message.
                    val mostPriorityRasp: RaspErrorType = filteredErrors.first().errorType
                    val mostPriorityError: RaspErrorMessageType =
                        RaspErrorMessageType.values().find { it.raspErrorType == mostPriorityRasp }
                            ?: RaspErrorMessageType.RootErrorMessage

                    showErrorDialog(
                        baseContext = this@MrtJActivity,
                        title = mostPriorityError.title,
                        message = mostPriorityError.message,
                        buttonLabel = getString(R.string.action_close_app),
                    ) {
                        // finishAffinity closes every activity in this task, not just the current
                        // one.
                        finishAffinity()
                    }
                }
            }
        }.build()
    }

    override fun onStart() {
        super.onStart()
        EventBus.getDefault().i(this)

        // Rebuilt on every start with the XML defaults, which replaces any helper from an earlier
        // start.
        remoteConfigHelper = RemoteConfigHelper.Builder(this)
            .setDefaultConfigXml(R.xml.remote_config_defaults)
            .build()
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().k(this)
    }

    /**
     * A null event is ignored; otherwise the token is saved through AccountManager on the main
     * thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun subscribeSessionEvent(event: SessionEvent.UpdateFCMTokenEvent?) {
        event?.let {
            accountManager.value.saveFCMToken(fcmToken = event.token)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun subscribeSessionEvent(event: SessionEvent.UserUnauthorized?) {
        if (event == null) return

        // Runs only from the login-elsewhere dialog callback, so logout waits until the user
        // answers that dialog.
        val sessionEndedLogout: () -> Unit = {
            accountManager.value.logout()
            LoginActivity.start(
                context = this@MrtJActivity,
                pageSnackbarType = LoginPageSnackbarType.LOGOUT_ANOTHER_DEVICE,
            )
        }

        // Skipped while the fragment tagged LOGIN_ANOTHER_DEVICE_BOTTOM_SHEET is showing; if that
        // fragment exists but is hidden, or is absent, the user is logged out and sent to login
        // with the force-logout snackbar.
        val forceLogoutAction: () -> Unit = {
            val dialog = this@MrtJActivity.supportFragmentManager.findFragmentByTag("LOGIN_ANOTHER_DEVICE_BOTTOM_SHEET")
            if (dialog == null || !dialog.isVisible) {
                accountManager.value.logout()
                LoginActivity.start(
                    context = this@MrtJActivity,
                    pageSnackbarType = LoginPageSnackbarType.FORCE_LOGOUT,
                )
            }
        }

        // Exception types other than these two are ignored, and nothing happens for them.
        when (val exception = event.exception) {
            is SessionException.LoginSessionEndedException -> {
                showDialogLoginElsewhere(this@MrtJActivity) {
                    sessionEndedLogout()
                }
            }
            is SessionException.UnauthorizedException -> {
                // Launched in lifecycleScope, so the pending logout is cancelled if the activity
                // is destroyed during the 200 ms wait.
                lifecycleScope.launch(Dispatchers.Main) {
                    // Short wait before the forced logout runs
                    delay(200L)

                    forceLogoutAction()
                }
            }
        }
    }
}
