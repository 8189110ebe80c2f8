/*
 * Gives form activities a loading dialog, a snackbar helper, Up-as-back navigation and forced
 * logout driven by session events from the event bus. An unauthorized event logs out after a short
 * delay unless the login-on-another-device sheet is visible. A session-ended event shows a dialog
 * first and logs out only when that dialog's callback runs.
 */
package com.zenronex.jakarta.android.core.base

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
import com.zenronex.jakarta.android.utillities.utils.createSnackBar
import com.zenronex.jakarta.android.utillities.utils.showSessionEndedDialog
import com.zenbevex.validacion.viewbinding.NucleoPassiveFormActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.koin.android.ext.android.inject

abstract class MrtJPassiveFormActivity<VB : ViewBinding> : NucleoPassiveFormActivity() {

    var loadingDialog: AlertDialog? = null
    /**
     * `T` reads this each time it builds a dialog, so set it before calling `T`; a change affects
     * only later dialogs.
     */
    var dialogCancelable: Boolean = true
    val accountManager: AccountManager by inject()

    /**
     * Delivered on the main thread; a null event or any other exception type does nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun subscribeSessionEvent(sessionEvent: SessionEvent.UserUnauthorized?) {
        val handleForceLogout = {
            // Nothing to do while the login-on-another-device sheet is already showing
            val loginAnotherDeviceBottomSheet = supportFragmentManager
                .findFragmentByTag("LOGIN_ANOTHER_DEVICE_BOTTOM_SHEET")
            if (loginAnotherDeviceBottomSheet?.isVisible != true) {
                accountManager.logout()
                // On the login screen itself, logging out is enough, so no second login screen is
                // started.
                if (this !is LoginActivity) {
                    LoginActivity.start(this, LoginPageSnackbarType.FORCE_LOGOUT)
                }
            }
        }
        
        sessionEvent?.run {
            when (exception) {
                is SessionException.UnauthorizedException -> {
                    lifecycleScope.launch(Dispatchers.Main) {
                        // This waits 200 ms in `lifecycleScope`; if the activity is destroyed
                        // first, the coroutine is cancelled and no logout happens.
                        delay(200)
                        handleForceLogout()
                    }
                }
                is SessionException.LoginSessionEndedException -> {
                    // Logout happens only inside the dialog callback, which always opens the login
                    // screen.
                    showSessionEndedDialog {
                        accountManager.logout()
                        LoginActivity.start(this@MrtJPassiveFormActivity, LoginPageSnackbarType.LOGOUT_ANOTHER_DEVICE)
                    }
                }
            }
        }
    }

    /**
     * Cancels and forgets the current dialog; when there is none, nothing happens.
     */
    final override fun M() {
        loadingDialog?.let {
            it.cancel()
            loadingDialog = null
        }
    }

    final override fun T() {
        // The builder's cancelable setting is replaced by `dialogCancelable` before the dialog is
        // shown.
        val dialogView = LayoutLoadingBinding.inflate(layoutInflater)
        loadingDialog =
            AlertDialog.Builder(this).setView(dialogView.root).setCancelable(true).create()

        loadingDialog?.let {
            // The transparent window background leaves only the inflated loading layout visible.
            it.window?.setBackgroundDrawableResource(R.color.colorTransparent)
            it.setCancelable(dialogCancelable)
            it.show()
        }
    }

    final override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) onBackPressed()
        return super.onOptionsItemSelected(item)
    }

    fun showSnackBar(message: String, snackBarStatus: SnackBarStatus) {
        // The snackbar is anchored to the root of the base class's binding.
        createSnackBar(
            rootView = binding.root,
            message = message,
            status = snackBarStatus,
            context = this
        ).show()
    }

}
