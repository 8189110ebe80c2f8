/*
 * Shows one of several full-screen error pages, chosen by an ErrorStatus passed through the launch
 * intent, and falls back to the maintenance page when none is given. initIntent must set
 * errorStatus before initViews, initProcess, onResume or onDestroy read it, because the lateinit
 * field throws if it is read while unset. The internal-error retry button and the error path's
 * retry both call splashViewModel.authenticateAnonUser. The observer on authLiveData shows loading
 * and then, on completion, routes to MainActivity or to onboarding depending on a stored flag.
 * In-app update handling is set up, resumed and torn down only for the maintenance page.
 */
package com.zenronex.jakarta.android.library.ui

import android.content.Context
import android.content.Intent
import androidx.viewbinding.ViewBinding
import com.zenronex.jakarta.R
import com.zenronex.jakarta.android.base.MrtJActivity
import com.zenronex.jakarta.android.databinding.ActivityGeneralErrorBinding
import com.zenronex.jakarta.android.feature.home.presentation.MainActivity
import com.zenronex.jakarta.android.feature.splash.presentation.onboarding.OnboardActivity
import com.zenronex.jakarta.android.feature.splash.viewmodel.SplashViewModel
import com.zenronex.jakarta.android.utillities.enums.ErrorStatus
import com.zenronex.jakarta.android.utillities.enums.SnackBarStatus
import com.zenronex.jakarta.android.utillities.utils.getSerializableExtraCompat
import com.zenronex.jakarta.android.utillities.utils.openUrlOrElse
import com.zenronex.jakarta.android.utillities.utils.showErrorOrRetry
import com.zenbevex.nucleo.data.PreferenceManager
import com.zenbevex.utils.exts.hide
import com.zenbevex.utils.exts.onClick
import com.zenbevex.utils.exts.show
import com.zenbevex.utils.exts.withObservers
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.qualifier.named

class GeneralErrorActivity : MrtJActivity() {

    @Suppress("PrivatePropertyName")
    private val splashViewModel: SplashViewModel by viewModel()

    @Suppress("PrivatePropertyName")
    private val unsecurePreferenceManager by inject<PreferenceManager>(named("unsecure_preference"))

    /**
     * Set once in initIntent and never left unset after it, since a missing extra maps to
     * UNDER_MAINTENANCE.
     */
    lateinit var errorStatus: ErrorStatus

    companion object {

        /**
         * Starting in a new, cleared task makes this page the task's only activity, so Back cannot
         * return to the screen that hit the error, and a non-activity context can launch it.
         */
        fun start(context: Context, errorStatus: ErrorStatus) {
            val intent = Intent(context, GeneralErrorActivity::class.java)
            intent.putExtra("key_error_status", errorStatus)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            context.startActivity(intent)
        }
    }

    override fun inflateBinding(): ViewBinding {
        return ActivityGeneralErrorBinding.inflate(layoutInflater)
    }

    override fun initIntent() {
        // A missing extra yields null here and falls back to UNDER_MAINTENANCE, so the page never
        // shows without a status.
        val status = intent.getSerializableExtraCompat("key_error_status", ErrorStatus::class.java) as ErrorStatus?

        errorStatus = status ?: ErrorStatus.UNDER_MAINTENANCE
    }

    override fun initViews() {
        with((binding as ActivityGeneralErrorBinding)) {
            // Any other status leaves the layout's own image, texts and button as inflated.
            when (errorStatus) {
                ErrorStatus.UNDER_MAINTENANCE -> {
                    imgIcon.setImageResource(R.drawable.img_marti_maintenance)
                    tvTitle.text = getString(R.string.title_on_maintenance)
                    tvDescription.text = getString(R.string.label_maintenance_description)
                    btnUpdate.hide()
                }
                ErrorStatus.FORCE_UPDATE -> {
                    imgIcon.setImageResource(R.drawable.img_marti_update)
                    tvTitle.text = getString(R.string.title_update_app)
                    tvDescription.text = getString(R.string.label_update_app_description)
                    btnUpdate.show()
                    btnUpdate onClick {
                        openUrlOrElse("https://play.google.com/store/apps/details?id=com.zenronex.jakarta", null)
                    }
                }
                ErrorStatus.INTERNAL_ERROR -> {
                    imgIcon.setImageResource(R.drawable.img_marti_internal_system_error)
                    tvTitle.text = getString(R.string.title_internal_error)
                    tvDescription.text = getString(R.string.label_internal_error_description)
                    // Only this branch relabels the button; FORCE_UPDATE keeps the layout's text.
                    btnUpdate.text = getString(R.string.action_retry)
                    btnUpdate.show()
                    btnUpdate onClick {
                        // Passes null, as the observer's error-path retry does, and the result
                        // arrives through authLiveData in initObservers.
                        splashViewModel.authenticateAnonUser(null)
                    }
                }
                else -> Unit
            }
        }
    }

    override fun initObservers() {
        withObservers(
            splashViewModel.authLiveData,
            {
                showLoading()
            },
            null,
            {
                hideLoading()
                // A missing flag reads as false and sends the user to onboarding; only that branch
                // finishes this activity here.
                if (unsecurePreferenceManager.getBoolean("already_show_onboard", false)) {
                    MainActivity.start(this@GeneralErrorActivity)
                } else {
                    startActivity(Intent(this@GeneralErrorActivity, OnboardActivity::class.java))
                    finish()
                }
            },
            { throwable, message ->
                showErrorOrRetry(
                    throwable,
                    { splashViewModel.authenticateAnonUser(null) },
                    { showSnackBar(message.toString(), SnackBarStatus.ERROR, null) },
                )
            }
        )
    }

    override fun initAction() {
        // already on above
    }


    /**
     * In-app update handling runs only for the maintenance variant, matching the only case where
     * initProcess sets up the helper.
     */
    override fun onResume() {
        super.onResume()
        if (errorStatus == ErrorStatus.UNDER_MAINTENANCE) {
            inAppUpdatesHelper?.resume()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        if (errorStatus == ErrorStatus.UNDER_MAINTENANCE) {
            // Both safe calls make teardown a no-op when setup never ran.
            inAppUpdatesHelper?.let { helper ->
                helper.appUpdateManager?.unregisterListener(helper.installStateUpdatedListener)
            }
        }
    }

    /**
     * The update helper is set up only when the page shows maintenance, not for every error.
     */
    override fun initProcess() {
        if (errorStatus == ErrorStatus.UNDER_MAINTENANCE) {
            setupInAppUpdatesHelper()
        }
    }
}
