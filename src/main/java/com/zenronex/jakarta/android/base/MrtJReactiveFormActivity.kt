/*
 * Adds to form activities a transparent loading dialog, snackbars anchored on the binding root,
 * back navigation from the toolbar home button and a main-thread handler for session events.
 * showLoading stores its dialog in loadingDialog, and dismissLoading cancels and clears it. A
 * login-session-ended error logs out through a dialog callback. A plain unauthorized error logs
 * out and opens the login screen after a short wait.
 */
package com.zenronex.jakarta.android.base

import android.view.MenuItem
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBinding
import com.zenronex.jakarta.R
import com.zenronex.jakarta.android.core.data.account.AccountManager
import com.zenronex.jakarta.android.databinding.LayoutLoadingBinding
import com.zenronex.jakarta.android.feature.membership.presentation.login.LoginActivity
import com.zenronex.jakarta.android.utillities.enums.LoginPageSnackbarType
import com.zenronex.jakarta.android.utillities.enums.SnackBarStatus
import com.zenronex.jakarta.android.utillities.event.SessionEvent
import com.zenronex.jakarta.android.utillities.exception.SessionException
import com.zenronex.jakarta.android.utillities.utils.makeSnackBar
import com.zenronex.jakarta.android.utillities.utils.showLoginSessionEndedDialog
import com.zenbevex.validacion.viewbinding.NucleoReactiveFormActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.koin.android.ext.android.inject

abstract class MrtJReactiveFormActivity<VB : ViewBinding> : NucleoReactiveFormActivity<VB>() {
    /**
     * Koin's inject is lazy, so the AccountManager is resolved only when a session event first
     * needs it.
     */
    private val accountManager by inject<AccountManager>()

    private var loadingDialog: AlertDialog? = null

    private val cancelable: Boolean = true

    final override fun showLoading() {
        val loadingBinding = LayoutLoadingBinding.inflate(layoutInflater)
        val dialogBuilder =
            AlertDialog.Builder(this) // Customize this to fit your design specification
                .setView(loadingBinding.root)
                .setCancelable(true)
        loadingDialog = dialogBuilder.create().apply {
            this.window?.setBackgroundDrawableResource(R.color.colorTransparent)
            // This call runs after the builder's own setting, so the cancelable field decides the
            // final behaviour.
            setCancelable(cancelable)
            show()
        }
    }

    final override fun dismissLoading() {
        loadingDialog?.apply {
            // Clearing the field after cancel makes a repeated call a no-op.
            cancel()
            loadingDialog = null
        }
    }

    fun showSnackBar(message: String, status: SnackBarStatus) {
        makeSnackBar(binding.root, message, status, this).show()
    }

    final override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * EventBus delivers this on the main thread, which lets it show dialogs and start an activity;
     * a null event is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun subscribeSessionEvent(event: SessionEvent.UserUnauthorized?) {
        if (event == null) return
        when (val error = event.error) {
            is SessionException.LoginSessionEndedException -> {
                // Logout and the login launch are placed in the lambda passed to the dialog
                // helper, and the login page gets the another-device snackbar type.
                this.showLoginSessionEndedDialog {
                    accountManager.logout()
                    LoginActivity.start(
                        this,
                        snackbarType = LoginPageSnackbarType.LOGOUT_ANOTHER_DEVICE
                    )
                }
            }

            is SessionException.UnauthorizedException -> {
                lifecycleScope.launch(Dispatchers.Main) {
                    // Waits 200 ms, then logs out and redirects only when no visible fragment
                    // carries the another-device bottom sheet tag.
                    delay(200)
                    val dialogFragment = supportFragmentManager.findFragmentByTag(
                        "LOGIN_ANOTHER_DEVICE_BOTTOM_SHEET"
                    )
                    when {
                        dialogFragment == null || !dialogFragment.isVisible -> {
                            accountManager.logout()
                            LoginActivity.start(
                                this@MrtJReactiveFormActivity,
                                snackbarType = LoginPageSnackbarType.FORCE_LOGOUT
                            )
                        }
                    }
                }
            }
        }
    }
}
