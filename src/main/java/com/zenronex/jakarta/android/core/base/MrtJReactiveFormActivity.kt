/*
 * Base activity for form screens that adds a loading dialog, a snackbar helper, up-button handling
 * and a reaction to unauthorized-session events, which the event bus delivers on the main thread.
 * showLoading stores the dialog in loadingDialog and hideLoading cancels and clears it, so the two
 * are meant to be called in pairs. A session-ended exception shows a dialog whose action logs out
 * and opens the login screen. A plain unauthorized exception logs out after a short delay unless
 * the tagged bottom sheet is showing.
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
import com.zenronex.jakarta.android.utillities.utils.showDialog
import com.zenbevex.validacion.viewbinding.NucleoReactiveFormActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.koin.android.ext.android.inject

abstract class MrtJReactiveFormActivity<VB : ViewBinding> : NucleoReactiveFormActivity<VB>() {

    /**
     * Holds the dialog from the latest showLoading call; null while no loading dialog is open.
     */
    private var loadingDialog: AlertDialog? = null

    private val cancelable: Boolean = true

    val accountManager: AccountManager by inject()

    final override fun hideLoading() {
        // Safe-call makes hideLoading a no-op when no dialog is open.
        loadingDialog?.cancel()
        loadingDialog = null
    }

    final override fun showLoading() {
        val dialogBinding =
            LayoutLoadingBinding.inflate(layoutInflater)
        loadingDialog =
            AlertDialog
                .Builder(this)
                .setView(dialogBinding.root)
                .setCancelable(true)
                .create()
                .apply {
                    // Transparent window background so only the inflated loading layout is
                    // visible.
                    window?.setBackgroundDrawableResource(R.color.colorTransparent)
                    setCancelable(cancelable)

                }
        loadingDialog?.show()
    }

    fun showSnackBar(message: String, statusType: SnackBarStatus) {
        binding.root.createSnackBar(
            message = message,
            statusType = statusType,
            context = this
        ).show()
    }

    final override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        }

        // The home item is not consumed here; the return value always comes from the superclass,
        // even after onBackPressed.
        return super.onOptionsItemSelected(item)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun subscribeSessionEvent(event: SessionEvent.UserUnauthorized?) {
        // Null events are ignored.
        event ?: return
        when (event.exception) {
            is SessionException.LoginSessionEndedException -> {
                // Logout and navigation run only from the dialog's action, not right away.
                showDialog(this) {
                    accountManager.logout()
                    LoginActivity.start(this, LoginPageSnackbarType.LOGOUT_ANOTHER_DEVICE)
                }
                return
            }

            is SessionException.UnauthorizedException -> {
                // Runs on the main dispatcher tied to this activity's lifecycle, so the check is
                // dropped if the activity is destroyed first.
                lifecycleScope.launch(Dispatchers.Main) {
                    // The fragment check below sees the state 200 ms after the event, not at
                    // delivery time.
                    delay(200)
                    // True when the tagged fragment is absent or attached but not visible; if it
                    // is visible, no logout happens. Example: tag found with isVisible false gives
                    // false == false, true; tag missing makes the first test null == false, false,
                    // so the second test decides.
                    if (supportFragmentManager
                            .findFragmentByTag(LOGIN_ANOTHER_DEVICE_BOTTOM_SHEET_TAG)
                            ?.isVisible == false ||
                        supportFragmentManager
                            .findFragmentByTag(LOGIN_ANOTHER_DEVICE_BOTTOM_SHEET_TAG) == null
                    ) {
                        accountManager.logout()
                        LoginActivity.start(
                            this@MrtJReactiveFormActivity,
                            LoginPageSnackbarType.FORCE_LOGOUT
                        )
                    }
                }
            }
        }
    }

    companion object {
        private const val LOGIN_ANOTHER_DEVICE_BOTTOM_SHEET_TAG = "LOGIN_ANOTHER_DEVICE_BOTTOM_SHEET"
    }

}
