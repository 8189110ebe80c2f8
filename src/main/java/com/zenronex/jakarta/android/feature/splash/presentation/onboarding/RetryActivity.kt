/*
 * Shows a retry screen whose button asks SplashViewModel to sign in an anonymous user again, then
 * sends the user on once that succeeds. The button press reaches the view model, which puts
 * Loading, then Success or an error, into authLiveData. The observer set up in initObservers turns
 * each of those states into a spinner, a screen change or a message.
 */
package com.zenronex.jakarta.android.feature.splash.presentation.onboarding

import android.content.Intent
import com.zenronex.jakarta.android.base.MrtJActivity
import com.zenronex.jakarta.android.databinding.ActivityRetryBinding
import com.zenronex.jakarta.android.feature.home.presentation.MainActivity
import com.zenronex.jakarta.android.feature.splash.viewmodel.SplashViewModel
import com.zenbevex.nucleo.data.PreferenceManager
import com.zenbevex.nucleo.utils.showMessage
import com.zenbevex.utils.exts.observeLiveData
import com.zenbevex.utils.exts.setOnClick
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.qualifier.named

class RetryActivity : MrtJActivity() {

    companion object {
        const val defaultCode = 0
    }

    private val viewModel by viewModel<SplashViewModel>()
    /**
     * The qualifier picks the unsecure_preference binding, so the onboarding flag below is read
     * from that store and not from any other PreferenceManager.
     */
    private val unsecurePreferenceManager by inject<PreferenceManager>(
        named("unsecure_preference")
    )

    override fun inflateBinding(): ActivityRetryBinding = ActivityRetryBinding.inflate(layoutInflater)

    override fun initUI() {
        //do nothing
    }

    override fun initAction() {
        (binding as ActivityRetryBinding).btnRetry.setOnClick {
            viewModel.authenticateAnonUser()
        }
    }

    override fun initData() {
        //do nothing
    }

    override fun initListeners() {
        //do nothing
    }

    override fun initObservers() {
        // The callbacks handle the loading, success and error states in that order, and the
        // success one hides the spinner before leaving this screen.
        observeLiveData(viewModel.authLiveData, { showLoading() }, null, {

            hideLoading()
            // Defaults to false, so a store without the flag sends the user to onboarding.
            val isOnboardShown = unsecurePreferenceManager.getBoolean("already_show_onboard", false)
            if (isOnboardShown) {
                MainActivity.start(this, true)
            } else {
                startActivity(
                    Intent(
                        this,
                        OnboardActivity::class.java
                    )
                )
                // Only this branch closes the retry screen, so going back from onboarding does not
                // return here.
                finish()
            }
        }, { _, message ->
            hideLoading()
            // A null message is shown as empty text rather than passed on as null.
            showMessage(message.orEmpty())
        })
    }
}
