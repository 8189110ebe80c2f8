/*
 * Runs the splash screen. It applies the saved language, and once the application reports ready it
 * updates the SSL setup and posts AuthOrPermissionRunnable to the UI thread. Three LiveData
 * observers then chain the results. A successful session refresh leads either to a business-status
 * update or straight to the notification check. A successful business-status update or auth result
 * also leads to that check. The check either navigates or asks for POST_NOTIFICATIONS, and
 * navigation registers for push messages before opening onboarding or the main screen, finishing
 * this activity.
 */
package com.zenronex.jakarta.android.feature.splash.presentation

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import com.google.firebase.messaging.FirebaseMessaging
import com.zenronex.jakarta.R
import com.zenronex.jakarta.android.base.MrtJActivity
import com.zenronex.jakarta.android.base.MrtJApplication
import com.zenronex.jakarta.android.databinding.ActivitySplashScreenBinding
import com.zenronex.jakarta.android.feature.home.presentation.MainActivity
import com.zenronex.jakarta.android.feature.membership.viewmodel.MembershipViewModel
import com.zenronex.jakarta.android.feature.splash.presentation.onboarding.OnboardActivity
import com.zenronex.jakarta.android.feature.splash.viewmodel.SplashViewModel
import com.zenronex.jakarta.android.utillities.enums.NotificationTopic
import com.zenronex.jakarta.android.utillities.enums.SnackBarStatus
import com.zenronex.jakarta.android.utillities.utils.ContextUtils
import com.zenronex.jakarta.android.utillities.utils.getIndonesianLocale
import com.zenronex.jakarta.android.utillities.utils.showErrorOrRetry
import com.zenbevex.nucleo.data.PreferenceManager
import com.zenbevex.nucleo.data.libs.ssl.SslManager
import com.zenbevex.nucleo.utils.showMessage
import com.zenbevex.nucleo.utils.permission.requestRuntimePermissions
import com.zenbevex.utils.exts.observeWithState
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.qualifier.named

@SuppressLint("CustomSplashScreen")
class SplashScreenActivity : MrtJActivity() {

    //region Injection property
    private val unsecurePreferenceManager by inject<PreferenceManager>(
        named("unsecure_preference")
    )
    /**
     * Used only in initProcess, where the update callback ignores both of its arguments.
     */
    private val sslManager by inject<SslManager>()
    /**
     * Its authLiveData is observed below, and a success there moves on to the notification check.
     */
    val splashViewModel by viewModel<SplashViewModel>()
    private val membershipModel by viewModel<MembershipViewModel>()
    //endregion

    //region Override property and function
    override fun inflateBinding(): ActivitySplashScreenBinding = ActivitySplashScreenBinding.inflate(layoutInflater)
    override fun initViews() {}
    override fun initListeners() {}
    /**
     * Each observer passes an empty lambda and null before its success and error handlers, so only
     * those last two do work here.
     */
    override fun initObservers() {
        // A successful business-status update ends in the permission check. On failure the retry
        // sends the same update again.
        observeWithState(
            this,
            getMembershipViewModel().updateUsersBusinessStatusResult,
            {},
            null,
            { checkNotificationPermission(this) },
            { throwable, errorMessage ->
                showErrorOrRetry(
                    t = throwable,
                    retry = { getMembershipViewModel().updateUsersBusinessStatus() },
                    actionCallback = { showSnackBar(errorMessage.toString(), SnackBarStatus.ERROR, null) }
                )
            }
        )
        // The session refresh is the branch point after authentication, and its result decides
        // whether a business-status update is needed first.
        observeWithState(
            this,
            getMembershipViewModel().refreshSessionResult,
            {},
            null,
            {
                // Accounts that are not business accounts get their status updated first. The
                // observer above then continues to checkNotificationPermission, so both branches
                // reach the same check.
                if (!accountManager.isUserBusinessAccount()) {
                    getMembershipViewModel().updateUsersBusinessStatus()
                } else {
                    checkNotificationPermission(this)
                }
            },
            { throwable, errorMessage ->
                showErrorOrRetry(
                    t = throwable,
                    actionCallback = {
                        showSnackBar(
                            errorMessage.toString(),
                            SnackBarStatus.ERROR,
                            null
                        )
                    },
                    retry = { getMembershipViewModel().refreshSession() }
                )
            }
        )
        // A failed auth offers a retry that repeats the whole anonymous sign-in followed by a
        // session refresh.
        observeWithState(
            this,
            splashViewModel.authLiveData,
            {},
            null,
            { checkNotificationPermission(this) },
            { throwable, errorMessage ->
                showErrorOrRetry(
                    t = throwable,
                    actionCallback = {
                        showSnackBar(
                            errorMessage.toString(),
                            SnackBarStatus.ERROR,
                            null
                        )
                    },
                    retry = {
                        splashViewModel.authenticateAnonUser {
                            // Does the same work as RefreshSessionCallback, but inline.
                            getMembershipViewModel().refreshSession()
                        }
                    }
                )
            }
        )
    }

    /**
     * The language is applied before the readiness check, so it is set even when no further work
     * starts.
     */
    override fun initProcess() {
        applyLanguage()
        val mrtApplication = application as MrtJApplication
        // When isReady is false, this method starts no SSL update and posts no runnable.
        if (mrtApplication.isReady) {
            // The SSL update reports back off the main thread, so the runnable is moved onto the
            // UI thread with runOnUiThread.
            sslManager.update { _, _ -> runOnUiThread(AuthOrPermissionRunnable(this)) }
        }

    }

    /**
     * If the stored language is empty, the Indonesian default's language code is saved and used.
     * Otherwise the stored code, for example "en", is saved again and becomes Locale("en").
     */
    fun applyLanguage() {
        val languageManager = this.languageManager
        val defaultLocale = getIndonesianLocale()
        // Get the current language from preferences or set default if empty
        val languageCode = languageManager.language.let { current ->
            if (current.isEmpty()) {
                defaultLocale.language.also {
                    languageManager.updateLanguage(it)
                }
            } else {
                languageManager.updateLanguage(current)
                current
            }
        }
        ContextUtils(this)
        // Create localized context for the language
        ContextUtils.createLocalizedContext(
            ctx = this@SplashScreenActivity,
            localeToSwitchTo = Locale(languageCode)
        )
    }
    //endregion

    //region Functions
    fun getMembershipViewModel() = membershipModel

    /** After the anonymous sign-in, a user who is already logged in has the session refreshed. */
    fun authenticateOrCheckPermissionCallback(): () -> Unit = RefreshSessionCallback(this)

    /**
     * Callers pass this activity itself, and every call on the parameter goes to that instance.
     */
    fun checkNotificationPermission(activity: SplashScreenActivity) {
        // The POST_NOTIFICATIONS runtime permission exists only from API 33 (Tiramisu). Older
        // versions skip the prompt and navigate at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            when {
                ContextCompat.checkSelfPermission(activity, Manifest.permission.POST_NOTIFICATIONS) == android.content.pm.PackageManager.PERMISSION_GRANTED -> {
                    activity.navigateToNextScreen()
                }
                // Whether or not the system suggests a rationale, the permission is requested, so
                // this branch and the else branch act the same way.
                activity.shouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS) -> {
                    activity.requestNotificationPermission()
                }
                else -> {
                    activity.requestNotificationPermission()
                }
            }
        } else {
            activity.navigateToNextScreen()
        }
    }

    /**
     * The finishing and destroyed guard stops prompts, and the re-prompts they trigger, once the
     * activity is going away. A denial shows a message and asks again, and a permanent denial asks
     * again without the message.
     */
    fun requestNotificationPermission() {
        if (isFinishing.not() && isDestroyed.not()) {
            this@SplashScreenActivity.requestRuntimePermissions(
                permissions = arrayOf(Manifest.permission.POST_NOTIFICATIONS),
                onGranted = { navigateToNextScreen() },
                onDenied = {
                    showMessage(getString(R.string.label_please_grant_notification_permission))
                    requestNotificationPermission()
                },
                onPermanentlyDenied = { requestNotificationPermission() }
            ) {
                // The trailing lambda shows the same message and opens this app's details page in
                // system settings.
                showMessage(getString(R.string.label_please_grant_notification_permission))
                startActivity(Intent().apply {
                    action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                    // Builds a "package:<packageName>" URI so the settings page opens for this
                    // app.
                    data = Uri.fromParts("package", packageName, null)
                    addCategory(Intent.CATEGORY_DEFAULT)
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                })
            }
        }
    }

    /**
     * The push setup runs in a coroutine while navigation below goes ahead at once, without
     * waiting for the token or the topic subscription.
     */
    fun navigateToNextScreen() {
        lifecycleScope.launch(Dispatchers.IO) {
            // The token arrives asynchronously through FcmTokenListener, which receives this
            // activity.
            FirebaseMessaging.getInstance().token.addOnCompleteListener(FcmTokenListener(this@SplashScreenActivity))
            withContext(Dispatchers.Main) {
                // Topic subscription is switched to the main dispatcher, after the token request
                // is registered.
                FirebaseMessaging.getInstance().subscribeToTopic(NotificationTopic.GENERAL.value)
            }
        }

        // The flag defaults to false, so a first launch goes to onboarding, and later launches go
        // to MainActivity once the flag is true.
        unsecurePreferenceManager.getBoolean("already_show_onboard", false).let {
            if (it) {
                MainActivity.start(this@SplashScreenActivity, true, false)
                // Finishing removes the splash from the back stack, so Back does not return to it.
                finish()
            } else {
                startActivity(
                    Intent(this@SplashScreenActivity, OnboardActivity::class.java)
                )
                finish()
            }
        }
    }
    //endregion

    companion object {

    }
}
