/*
 * Collects the login PIN and sends it to MembershipViewModel for validation, together with the
 * phone number and any Google sign-in data taken from the launching intent. initData copies the
 * intent extras into fields, which initUI and the keyboard listener use later. The reset button
 * asks the view model for a reset-PIN OTP. initObservers shows loading while each request is
 * pending. A valid login schedules token refresh and opens MainActivity, and an OTP opens
 * OtpActivity. Failures show mapped error text or a snackbar.
 */
package com.zenronex.jakarta.android.feature.membership.presentation.login.inputpin

import androidx.viewbinding.ViewBinding
import com.zenronex.jakarta.R
import com.zenronex.jakarta.android.base.MrtJActivity
import com.zenronex.jakarta.android.databinding.ActivityInputPinBinding
import com.zenronex.jakarta.android.feature.home.presentation.MainActivity
import com.zenronex.jakarta.android.feature.membership.presentation.google.mapper.toOauthParam
import com.zenronex.jakarta.android.feature.membership.presentation.google.model.GoogleSignInAccountData
import com.zenronex.jakarta.android.feature.membership.presentation.otp.OtpActivity
import com.zenronex.jakarta.android.feature.membership.viewmodel.MembershipViewModel
import com.zenronex.jakarta.android.feature.membership.worker.RefreshTokenWorkManager
import com.zenronex.jakarta.android.library.ui.custom.MrtJKeyboardInputPin
import com.zenronex.jakarta.android.utillities.enums.OtpType
import com.zenronex.jakarta.android.utillities.enums.SnackBarStatus
import com.zenronex.jakarta.android.utillities.utils.getApiErrorMessage
import com.zenronex.jakarta.android.utillities.utils.getParcelableExtraCompat
import com.zenronex.jakarta.android.utillities.utils.setupToolbar
import com.zenbevex.utils.exts.gone
import com.zenbevex.utils.exts.observeResult
import com.zenbevex.utils.exts.onClick
import com.zenbevex.utils.exts.visible
import org.koin.androidx.viewmodel.ext.android.viewModel

class InputPinActivity : MrtJActivity() {
    private val viewModel: MembershipViewModel by viewModel()
    private var phoneNumber: String = ""
    /**
     * Starts null and is set only in initData; while it stays null, the PIN submission sends no
     * OAuth request.
     */
    private var googleSignInData: GoogleSignInAccountData? = null
    companion object {}

    override fun inflateBinding(): ViewBinding {
        return ActivityInputPinBinding.inflate(layoutInflater)
    }

    override fun initUI() {
        supportActionBar?.hide()
        hideKeyboard()
        (binding as ActivityInputPinBinding).apply {
            setupToolbar(toolbarInputPin.toolbar, "")

            // An empty phone number hides the reset prompt and button, because the reset OTP
            // request sends this number; phoneNumber must already hold the intent value by this
            // point for them to appear.
            if (phoneNumber.isNotEmpty()) {
                tvAskResetPin.visible()
                btnReset.visible()
            } else {
                tvAskResetPin.gone()
                btnReset.gone()
            }
        }
    }

    override fun initAction() {
        (binding as ActivityInputPinBinding).apply {
            btnReset.onClick {
                viewModel.requestOtp(OtpType.RESET_PIN, phoneNumber)
            }
            // Each filled PIN triggers one validateLogin call with the current phone number.
            keyboardInputPin.listener = object : MrtJKeyboardInputPin.PinFilledListener {
                override fun onPinFilled(pinValue: String) {
                    // When Google data is present, its id and token go along as the OAuth part;
                    // otherwise the third argument is null and login uses the phone number and PIN
                    // alone.
                    val oauthRequest = if (googleSignInData != null) {
                        googleSignInData?.toOauthParam()
                    } else {
                        null
                    }

                    viewModel.validateLogin(phoneNumber, pinValue, oauthRequest)
                }
            }
        }
    }

    override fun initData() {
        // A missing phone extra becomes an empty string, which keeps the reset controls hidden in
        // initUI.
        phoneNumber = intent.getStringExtra("key_phone_number") ?: ""
        intent.getStringExtra("key_reset_password_token")
        googleSignInData = intent.getParcelableExtraCompat(
            "key_google_sign_in_data",
            GoogleSignInAccountData::class.java
        )
    }

    override fun initViews() {
    }

    override fun initObservers() {
        observeResult(
            viewModel.validateLoginResult,
            { showLoading() },
            null,
            {
                // The expiration is multiplied by 1000, so it is treated as seconds: an expiry 600
                // s from now gives 600,000 − 60,000 = 540,000 ms of delay, and an expiry less than
                // a minute away gives a negative delay.
                hideLoading()
                // Starts the token refresh chain: the worker refreshes a minute before the access
                // token expires and then schedules its own next run.
                RefreshTokenWorkManager.enqueueRefresh(
                    this,
                    accountManager.accessTokenExpiration * 1000L - 60000L - System.currentTimeMillis(),
                )
                MainActivity.start(this)
            },
            { ex, message ->
                hideLoading()
                (binding as ActivityInputPinBinding).apply {

                    // The server error code picks the text. E_PIN_1 shows the generic login error
                    // and clears the entry. E_PIN_2 shows the three-attempts message and also
                    // resets the keyboard's adapter flag. Any other code shows the given message.
                    when (ex?.getApiErrorMessage()) {
                        "E_PIN_1" -> {
                            tvError.text = getString(R.string.message_login_error)
                            keyboardInputPin.clearPin()
                        }
                        "E_PIN_2" -> {
                            tvError.text = getString(R.string.message_login_error_three_times)
                            keyboardInputPin.apply {
                                clearPin()
                                resetAdapterFlag()
                            }
                        }
                        else -> {
                            tvError.text = message
                        }
                    }
                }
            })

        observeResult(
            viewModel.requestOtpResult,
            { showLoading() },
            null,
            {
                hideLoading()
                // The OTP screen opens in reset-PIN mode for the same phone number and receives
                // the request result.
                OtpActivity.start(this, phoneNumber, it, OtpType.RESET_PIN, "")
            },
            { ex, message ->
                hideLoading()
                var mess = message

                // E_OTP_2 swaps in a short three-attempts message; other failures show the given
                // message, or empty text when it is null.
                when (ex?.getApiErrorMessage()) {
                    "E_OTP_2" -> {
                        mess = getString(R.string.message_otp_error_three_times_short)
                    }
                    else -> mess = message ?: ""
                }
                showSnackBar(mess, SnackBarStatus.ERROR, null)
            })
    }
}
