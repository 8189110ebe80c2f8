/*
 * Lets the signed-in user confirm deletion of their own account, but only asks the server to
 * delete it once no I_SAKU payment method is connected. The delete button opens a confirmation
 * bottom sheet whose confirm action starts the payment check. The paymentMethodConnected observer
 * either shows the failure dialog or calls membershipViewModel.deleteAccount. The
 * deleteAccountResult observer then opens LoginActivity on success, shows the same dialog for
 * "E_ACC_1", or shows a snackbar. fromUserConsentPage, read from the intent, decides whether
 * cancel and back reopen MainActivity before finishing.
 */
package com.zenronex.jakarta.android.feature.profile.presentation.account

import android.content.Context
import android.content.Intent
import androidx.viewbinding.ViewBinding
import com.zenronex.jakarta.R
import com.zenronex.jakarta.android.base.MrtJActivity
import com.zenronex.jakarta.android.databinding.ActivityDeleteAccountBinding
import com.zenronex.jakarta.android.feature.home.presentation.MainActivity
import com.zenronex.jakarta.android.feature.membership.presentation.login.LoginActivity
import com.zenronex.jakarta.android.feature.membership.viewmodel.MembershipViewModel
import com.zenronex.jakarta.android.feature.payment.presentation.PaymentConfigActivity
import com.zenronex.jakarta.android.feature.payment.viewmodel.PaymentViewModel
import com.zenronex.jakarta.android.library.ui.bottomsheet.MessageBottomSheetDialogFragment
import com.zenronex.jakarta.android.utillities.enums.DialogType
import com.zenronex.jakarta.android.utillities.enums.LoginPageSnackbarType
import com.zenronex.jakarta.android.utillities.enums.PaymentMethodType
import com.zenronex.jakarta.android.utillities.enums.SnackBarStatus
import com.zenronex.jakarta.android.utillities.utils.getApiErrorMessage
import com.zenronex.jakarta.android.utillities.utils.setupToolbar
import com.zenronex.jakarta.android.utillities.utils.showMrtJDialogMessage
import com.zenbevex.nucleo.utils.ContextProvider
import com.zenbevex.utils.exts.observe
import com.zenbevex.utils.exts.onClick
import androidx.core.content.ContextCompat
import org.koin.androidx.viewmodel.ext.android.viewModel

class DeleteAccountActivity : MrtJActivity() {
    companion object {
        /**
         * Sends no "key_from_user_consent_page" extra, so screens opened this way only finish on
         * cancel or back.
         */
        fun startActivity(context: Context) {
            context.startActivity(Intent(context, DeleteAccountActivity::class.java))
        }

        /**
         * Shared by the client-side connected-method check and the server "E_ACC_1" error. The
         * settings button opens PaymentConfigActivity, where the connected method can be removed;
         * close only dismisses the dialog.
         */
        private fun showDeleteAccountFailedDialog(
            activity: DeleteAccountActivity
        ) {
            activity.showMrtJDialogMessage(
                title = activity.getString(R.string.title_failed_delete_account),
                description = activity.getString(
                    R.string.label_description_failed_delete_account
                ),
                negativeText = activity.getString(R.string.action_close),
                positiveText = activity.getString(R.string.label_menu_setting),
                typeButtonDialog = DialogType.SHORT,
                positiveButtonListener = {
                    val intent = Intent(activity, PaymentConfigActivity::class.java)
                    intent.data = null
                    activity.startActivity(intent)
                }
            )
        }
    }

    /**
     * When true, the cancel button and back press both start MainActivity before finishing this
     * screen, rather than only finishing it.
     */
    private var fromUserConsentPage: Boolean = false

    /**
     * The two view models are chained through the observers: a false result from paymentViewModel
     * triggers membershipViewModel.deleteAccount.
     */
    private val membershipViewModel by viewModel<MembershipViewModel>()
    private val paymentViewModel by viewModel<PaymentViewModel>()

    override fun inflateBinding(): ViewBinding =
        ActivityDeleteAccountBinding.inflate(layoutInflater)

    override fun initIntent() {
        // A missing extra reads as false, so the entry is treated as a normal one.
        fromUserConsentPage =
            intent.getBooleanExtra("key_from_user_consent_page", false)
    }

    override fun initViews() {
        applyStatusBarColor(R.color.colorPrimary)

        // The cast holds only while inflateBinding returns ActivityDeleteAccountBinding;
        // initAction relies on the same cast.
        val deleteAccountBinding = binding as ActivityDeleteAccountBinding
        setupToolbar(
            deleteAccountBinding.toolbarDeleteAccount.toolbar,
            getString(R.string.action_delete_account),
            false,
            getColor(R.color.colorPrimary)
        )
        // Tints the navigation icon white so it shows against the colorPrimary toolbar.
        deleteAccountBinding.toolbarDeleteAccount.toolbar.setNavigationIconTint(getColor(R.color.colorWhite))

        // Name and phone are read once here and are not refreshed while the screen stays open.
        val user = accountManager.user
        deleteAccountBinding.tvName.text = user.fullName
        deleteAccountBinding.tvPhone.text = user.phone
    }

    override fun initData() {
        // Do nothing
    }

    override fun initAction() {
        val deleteAccountBinding = binding as ActivityDeleteAccountBinding
        deleteAccountBinding.btnCancel.onClick {
            if (fromUserConsentPage) {
                MainActivity.start(this)
                finish()
            } else {
                finish()
            }
        }

        deleteAccountBinding.btnDeleteAccount.onClick {
            // The cancel lambda is empty, so cancel only dismisses the sheet. The confirm lambda
            // does not delete; its result arrives in the paymentMethodConnected observer below.
            MessageBottomSheetDialogFragment.newInstance(
                getString(R.string.title_reconfirm_account_deletion),
                getString(R.string.message_reconfirm_account_deletion),
                getString(R.string.action_cancel),
                getString(R.string.action_delete_account),
                "",
                R.drawable.img_marti_failed,
                220,
                226,
                {},
                {
                    // Deletion only goes on once no I_SAKU payment method is connected
                    paymentViewModel.checkPaymentMethodConnected(
                        PaymentMethodType.I_SAKU
                    )
                },
                ContextCompat.getColor(
                    ContextProvider.getContext(),
                    R.color.colorErrorSoft
                ),
                ContextCompat.getColor(
                    ContextProvider.getContext(),
                    R.color.colorError
                )
            ).show(supportFragmentManager)
        }
    }

    override fun initObservers() {
        // The callbacks run in this order: loading, an unused slot, success, error. Each one after
        // loading hides the spinner.
        observe(
            membershipViewModel.deleteAccountResult,
            { showLoading() },
            null,
            {
                hideLoading()
                // This activity is not finished here. DELETE_ACCOUNT is passed so the login page
                // gets the matching snackbar type.
                LoginActivity.start(
                    this,
                    LoginPageSnackbarType.DELETE_ACCOUNT
                )
            },
            { throwable, errorMessage ->
                hideLoading()
                // Account still has a payment method attached
                if (throwable?.getApiErrorMessage() == "E_ACC_1") {
                    showDeleteAccountFailedDialog(this)
                } else {
                    // A null error message becomes an empty-string snackbar.
                    showSnackBar(errorMessage ?: "", SnackBarStatus.ERROR, null)
                }
            }
        )

        observe(
            paymentViewModel.paymentMethodConnected,
            { showLoading() },
            null,
            { (_, isConnected) ->
                hideLoading()
                // The server can still reject deletion with "E_ACC_1" after this check passes,
                // which leads to the same dialog from the other observer.
                if (isConnected) {
                    showDeleteAccountFailedDialog(this)
                } else {
                    membershipViewModel.deleteAccount()
                }
            },
            { _, errorMessage ->
                hideLoading()
                // A failed check never calls deleteAccount. The user has to confirm again from the
                // bottom sheet.
                showSnackBar(errorMessage ?: "", SnackBarStatus.ERROR, null)
            }
        )
    }

    override fun onBackPressed() {
        // From the consent page, back returns to a fresh main screen, which that flow finished.
        if (fromUserConsentPage) {
            // This matches the cancel button branch, so both exits from the consent-page flow end
            // on MainActivity.
            MainActivity.start(this)
            finish()
        } else {
            finish()
        }
    }
}
