/*
 * Provides the shared base for the app's screens: a single tracked loading dialog, snackbars,
 * keyboard and status-bar helpers, and a locale-wrapped context. Several lifecycle callbacks do
 * shared work. attachBaseContext applies the stored language before anything else. onStart
 * registers with EventBus and builds the remote-config helper, and onStop unregisters. onResume
 * runs the integrity (RASP) checks each time the screen returns. Session events arrive on the main
 * thread and can log the user out and open the login screen, while remote config can store an ads
 * id or send the user to a maintenance screen.
 */
package com.zenronex.jakarta.android.base

import android.content.Context
import android.content.Intent
import android.view.MenuItem
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.app.AlertDialog
import androidx.core.view.WindowInsetsControllerCompat
import androidx.lifecycle.lifecycleScope
import com.zenronex.jakarta.BuildConfig
import com.zenronex.jakarta.R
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
import com.zenronex.jakarta.android.utillities.utils.makeSnackBar
import com.zenronex.jakarta.android.utillities.utils.showLoginSessionEndedDialog
import com.zenronex.jakarta.android.utillities.utils.showMrtJDialogInformation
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
import org.koin.android.ext.android.getKoin
import timber.log.Timber
import java.util.Locale

abstract class MrtJActivity : NucleoActivity() {

    /**
     * Stays null until the first onStart, so checkRemoteConfig does nothing before then.
     */
    private var remoteConfigHelper: RemoteConfigHelper? = null

    /**
     * Set only by setupInAppUpdatesHelper; until then onActivityResult forwards nothing to it.
     */
    var inAppUpdatesHelper: InAppUpdatesHelper? = null

    /**
     * At most one loading dialog is tracked; showLoading cancels the previous one before creating
     * another.
     */
    private var loadingDialog: AlertDialog? = null

    /**
     * Read only when showLoading builds a dialog, so changing it does not affect a dialog already
     * on screen.
     */
    var isDialogCancelable = true

    /**
     * These dependencies are resolved from Koin on first access; attachBaseContext reads
     * languageManager before the activity is fully created.
     */
    val languageManager by lazy<LanguageManager> { getKoin().get() }

    val preferenceManager by lazy<PreferenceManager> {
        getKoin().get()
    }
    val compositeDisposable by lazy<CompositeDisposable> { getKoin().get() }
    val accountManager by lazy<AccountManager> { getKoin().get() }

    /**
     * Built from the stored language string on every call, so it follows language changes without
     * caching.
     */
    fun getAppLocale(): Locale = Locale(languageManager.language)


    override fun hideLoading() {
        // Clearing the reference only inside the null check makes a second call a no-op.
        if (loadingDialog != null) {
            try {
                // turn off if there is a loading
                loadingDialog?.cancel()
            } catch (ignore: Exception) {
            }
            loadingDialog = null
        }
    }


    override fun showLoading() {
        // A fresh layout is inflated for every dialog because a view cannot belong to two dialogs.
        val binding = LayoutLoadingBinding.inflate(layoutInflater)

        // Cancelling first keeps repeated showLoading calls from stacking dialogs.
        if (loadingDialog != null) {
            try {
                // turn off if there is a loading
                loadingDialog?.cancel()
            } catch (ignore: Exception) {
            }
            loadingDialog = null
        }

        loadingDialog = AlertDialog.Builder(this)
            .setView(binding.root)
            .setCancelable(true)
            .create()
        loadingDialog?.window?.setBackgroundDrawableResource(R.color.colorTransparent)
        // Applied after the builder's setCancelable(true), so isDialogCancelable decides the
        // result. It starts as true.
        loadingDialog?.setCancelable(isDialogCancelable)

        // A failed show is swallowed, but the reference stays set, so a later hideLoading still
        // cancels and clears it.
        try {
            // open loading
            loadingDialog?.show()
        } catch (ignore: Exception) {
        }

    }

    fun hideKeyboard() {
        val inputMethodManager = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        // With no focused view the token is null and the request has no window to act on.
        inputMethodManager.hideSoftInputFromWindow(currentFocus?.windowToken, 0)
    }


    /**
     * color is a resource id resolved through getColor; turning off light status-bar appearance
     * asks for light icons, which suit a dark bar colour.
     */
    fun applyStatusBarColor(color: Int) {
        window.statusBarColor = getColor(color)
        val wic = WindowInsetsControllerCompat(window, View(this))
        wic.isAppearanceLightStatusBars = false
    }

    /**
     * Wrapping the base context before calling super makes every resource lookup in this activity
     * use the stored language.
     */
    override fun attachBaseContext(newBase: Context) {
        val language = languageManager.language
        val contextUtils = ContextUtils(newBase)
        val contextUtilsContext = ContextUtils.createLocalizedContext(newBase, Locale(language))
        super.attachBaseContext(contextUtilsContext)
    }

    /**
     * Each call replaces any earlier helper; start runs only after setup has received this
     * activity and the app name.
     */
    fun setupInAppUpdatesHelper() {
        inAppUpdatesHelper = InAppUpdatesHelper()
        inAppUpdatesHelper?.apply {
            setup(
                this@MrtJActivity,
                getString(R.string.app_name_env),
            ) {
                // When the helper invokes this callback, the force-update error screen opens and
                // this activity finishes so the user cannot go back to it.
                GeneralErrorActivity.start(this@MrtJActivity, ErrorStatus.FORCE_UPDATE)
                finish()
            }
            start()
        }
    }


    fun showSnackBar(message: String,
                     status: SnackBarStatus,
                     customView: View? = null) {
        // Without a customView the snackbar attaches to the root of the view binding provided by
        // NucleoActivity.
        val view: View = customView ?: this.binding.root
        val snackBar = makeSnackBar(view, message, status, this)
        snackBar.show()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Forwarded after super so the update helper sees results from its own update flow.
        inAppUpdatesHelper?.onActivityResult(requestCode, resultCode, data)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposing here ends every subscription added to the container while this screen was
        // alive.
        if (!compositeDisposable.isDisposed) {
            compositeDisposable.dispose()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Home is treated as a back press, but the result still comes from super rather than
        // returning true.
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        super.onResume()
        // The checker is rebuilt on every resume and tied to lifecycleScope, so its work stops
        // when the activity is destroyed.
        NucleoRasp.Builder(
            context = this,
            scope = lifecycleScope,
            packageName = packageName
        ).apply {
            // Each detection is on only in release builds, and hooks detection is off in every
            // build type.
            setTamperDetection(BuildConfig.BUILD_TYPE == "release")
            setDebuggerDetectionListener(BuildConfig.BUILD_TYPE == "release")
            setRootDetectionListener(BuildConfig.BUILD_TYPE == "release")
            setHooksDetectionListener(false)
            setSimulatorDetectionListener(BuildConfig.BUILD_TYPE == "release")
            setUntrustedInstallationSourceListener(BuildConfig.BUILD_TYPE == "release")
            build { errors: List<RaspError> ->
                val filteredErrors = mutableListOf<RaspError>().apply {
                    addAll(errors)
                }

                // Outside release builds an invalid installer is not reported
                if(BuildConfig.BUILD_TYPE != "release") {
                    // The mapped type list has the same order as filteredErrors, so indexOf gives
                    // the matching position. For errors [Root, InstallerNotValid], index 1 is
                    // removed and [Root] remains. Only the first InstallerNotValid is removed.
                    filteredErrors
                        .map { it.type }
                        .apply { if(contains(RaspErrorType.InstallerNotValid)) filteredErrors.removeAt(indexOf(RaspErrorType.InstallerNotValid)) }
                }

                // Any error left marks the application not ready and shows the message for the
                // first error only. Closing the dialog calls finishAffinity, which finishes every
                // activity below this one in the task.
                if(filteredErrors.isNotEmpty()) {
                    (application as MrtJApplication).isReady = false
                    val errorMessage = RaspErrorMessageType.findAction(filteredErrors.first().type)
                    this@MrtJActivity.showMrtJDialogInformation(
                        title = errorMessage.title,
                        message = errorMessage.description,
                        action = getString(R.string.action_close_app)
                    ) {
                        finishAffinity()
                    }
                }
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // Registering in onStart and unregistering in onStop keeps the pair balanced, because
        // EventBus refuses to register the same subscriber twice.
        EventBus.getDefault().register(this)

        // Rebuilt on each start with the bundled XML defaults, which replaces any earlier helper.
        remoteConfigHelper = RemoteConfigHelper.Builder(this).apply {
            defaultsConfig = R.xml.remote_config_defaults
        }.build()
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Delivered on the main thread; a null event is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun subscribeSessionEvent(event: SessionEvent.UpdateFCMTokenEvent?) {
        event?.let {
            accountManager.saveFCMToken(token = it.token)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun subscribeSessionEvent(event: SessionEvent.UserUnauthorized?) {
        event?.let {
            when (it.error) {
                is SessionException.LoginSessionEndedException -> {
                    // Logout and navigation happen only when the dialog's button is pressed, and
                    // the login screen shows the logged-in-elsewhere snackbar.
                    showLoginSessionEndedDialog(
                       onButtonClicked = {
                           this.accountManager.logout()
                           LoginActivity.start(this, snackbarType = LoginPageSnackbarType.LOGOUT_ANOTHER_DEVICE)
                       },
                    )
                }
                is SessionException.UnauthorizedException -> {
                    /***
                     * Note :
                     * Delay 200 milidetik sebelum logout otomatis User
                     */
                    this.lifecycleScope.launch(Dispatchers.Main) {
                        // The job runs in lifecycleScope, so if the activity is destroyed during
                        // the 200 ms wait, nothing happens.
                        delay(200)

                        // If the fragment with this tag is visible, the automatic logout and
                        // force-logout navigation are skipped. A missing fragment counts as not
                        // visible.
                        val isLoginBottomSheetVisible = supportFragmentManager.findFragmentByTag("LOGIN_ANOTHER_DEVICE_BOTTOM_SHEET")?.isVisible ?: false

                        if (!isLoginBottomSheetVisible) {
                            this@MrtJActivity.accountManager.logout()
                            LoginActivity.start(this@MrtJActivity, snackbarType = LoginPageSnackbarType.FORCE_LOGOUT)
                        }
                    }
                }
            }
        }
    }

    fun checkRemoteConfig() {
        // fetch from remote config
        remoteConfigHelper?.apply {
            // On success the ads unit id is saved under "ads_unit_id". Maintenance opens the error
            // screen without finishing this activity, and the local remote-config state is then
            // reset.
            fetchAndActivate(
                    onFetched = {
                        preferenceManager.putString("ads_unit_id", it.adsUnitId)

                        if (it.isUnderMaintenance) {
                            GeneralErrorActivity.start(this@MrtJActivity, ErrorStatus.UNDER_MAINTENANCE)
                        }

                        remoteConfigHelper?.remoteConfig?.reset()
                    },
                    onFailed = {
                        if (Timber.treeCount > 0) {
                            Timber.e("Failed to fetch remote configs : $it")
                        }
                    }
            )
        }
    }
}
