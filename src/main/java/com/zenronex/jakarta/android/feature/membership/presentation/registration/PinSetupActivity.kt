/*
 * Takes a PIN twice from the on-screen pin keyboard during registration, then registers the user
 * and requests a registration OTP before opening the OTP screen. initIntent reads the registration
 * fields from intent extras. The keyboard listener in initAction stores the first entry in pin and
 * compares the second entry against it. When the second entry matches, register is called; its
 * success calls requestOtp with the returned session id, and that success starts OtpActivity and
 * finishes this screen. A failure in either request shows its message and goes back to the
 * first-entry state.
 */
package com.zenronex.jakarta.android.feature.membership.presentation.registration

import android.view.View
import androidx.lifecycle.lifecycleScope
import com.zenronex.jakarta.R
import androidx.viewbinding.ViewBinding
import com.zenronex.jakarta.android.base.MrtJActivity
import com.zenronex.jakarta.android.databinding.ActivityPinSetupBinding
import com.zenronex.jakarta.android.feature.membership.domain.model.request.OauthParam
import com.zenronex.jakarta.android.feature.membership.presentation.google.model.GoogleSignInAccountData
import com.zenronex.jakarta.android.feature.membership.presentation.otp.OtpActivity
import com.zenronex.jakarta.android.feature.membership.viewmodel.MembershipViewModel
import com.zenronex.jakarta.android.library.ui.custom.MrtJKeyboardInputPin
import com.zenronex.jakarta.android.utillities.enums.OtpType
import com.zenronex.jakarta.android.utillities.utils.getParcelableExtraCompat
import com.zenronex.jakarta.android.utillities.utils.setupToolbar
import com.zenbevex.nucleo.utils.show
import com.zenbevex.utils.exts.observeStatusFor
import com.zenbevex.utils.exts.show
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel

class PinSetupActivity : MrtJActivity() {

    private val viewModel by viewModel<MembershipViewModel>()
    private var phone = ""
    private var name = ""
    private var email = ""
    private var age = ""
    /**
     * Holds the first PIN entry. When it is empty, the next filled PIN is taken as the first
     * entry; otherwise the next one is the confirmation.
     */
    private var pin = ""
    /**
     * Set from the register response and then passed both to requestOtp and to OtpActivity.
     */
    private var sessionId = ""
    /**
     * Stays null when the intent carries no Google sign-in data; register then gets a null
     * oauthParam.
     */
    private var googleSignInData: GoogleSignInAccountData? = null

    private val _binding get() = binding as ActivityPinSetupBinding

    override fun inflateBinding(): ViewBinding = ActivityPinSetupBinding.inflate(layoutInflater)

    override fun initIntent() {
        intent.apply {
            phone = getStringExtra(REGISTRATION_PHONE_KEY).orEmpty()
            name = getStringExtra(REGISTRATION_NAME_KEY).orEmpty()
            email = getStringExtra(REGISTRATION_EMAIL_KEY).orEmpty()
            age = getStringExtra(REGISTRATION_AGE_KEY).orEmpty()
            googleSignInData =
                getParcelableExtraCompat(GOOGLE_SIGN_IN_DATA_KEY, GoogleSignInAccountData::class.java)
        }
    }

    override fun initUI() {
        with(_binding) {
            setupToolbar(layoutToolbarSetupPin.toolbar, "")
            hideKeyboard()
            resetPinUI()
        }
    }

    /**
     * Clearing pin here makes the listener treat the next filled PIN as a fresh first entry. This
     * runs at start, after either request fails and on back during confirmation.
     */
    private fun resetPinUI() = with(_binding) {
        pin = ""
        keyboardInputPin.clearPin()
        tvLabelPin.text = getString(R.string.label_pin_setup)
        tvLabelDescPin.text = getString(R.string.label_pin_setup_desc)
        tvLabelErrorPin.visibility = View.INVISIBLE
    }

    override fun initObservers() {
        observeStatusFor(
            this,
            viewModel.registerResult,
            {
                showLoading()
            },
            null,
            {
                hideLoading()
                // Stored before requestOtp so that the OTP success handler can pass the same id to
                // OtpActivity.
                sessionId = it.sessionId
                viewModel.requestOtp(OtpType.REGISTER, sessionId)
            },
            { _, message ->
                hideLoading()
                resetPinUI()
                message.orEmpty().show()
            }
        )

        observeStatusFor(
            this,
            viewModel.requestOtpResult,
            {
                showLoading()
            },
            null,
            {
                hideLoading()
                OtpActivity.start(
                    context = this,
                    phone = phone,
                    requestOtp = it,
                    type = OtpType.REGISTER,
                    sessionId = sessionId
                )
                // Closes this screen once the OTP screen has been started.
                finish()
            },
            { _, message ->
                hideLoading()
                resetPinUI()
                message.orEmpty().show()
            }
        )
    }

    override fun initAction() {
        with(_binding) {
            keyboardInputPin.listener = object : MrtJKeyboardInputPin.PinFilledListener {
                override fun onPinFilled(pinValue: String) {
                    // On the first entry, the value is kept and a loading pause of 500 ms is
                    // shown. After the pause the keyboard is cleared and the labels switch to the
                    // confirm prompt.
                    if (pin.isEmpty()) {
                        pin = pinValue
                        showLoading()
                        lifecycleScope.launch {
                            delay(500)
                            hideLoading()
                            _binding.keyboardInputPin.clearPin()
                            _binding.tvLabelPin.text = getString(R.string.label_pin_confirm)
                            _binding.tvLabelDescPin.text =
                                getString(R.string.label_pin_confirm_desc)
                        }
                    } else {
                        // When the confirmation matches, the stored pin is sent as the password.
                        // If Google sign-in data is present, an OauthParam with provider 1 is also
                        // attached.
                        if (pin == pinValue) {
                            viewModel.register(
                                phone = phone,
                                name = name,
                                email = email,
                                age = age,
                                password = pin,
                                oauthParam = googleSignInData?.let {
                                    OauthParam(
                                        userRefId = it.id,
                                        token = it.token,
                                        provider = 1
                                    )
                                }
                            )
                        } else {
                            // On a mismatch the first entry in pin is kept, so only the
                            // confirmation has to be typed again.
                            tvLabelErrorPin.show()
                            keyboardInputPin.clearPin()
                        }
                    }
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // After each resume, the next filled PIN counts as a first entry.
        pin = ""
    }

    override fun initListeners() {
        // Do nothing
    }

    override fun onBackPressed() {
        // Pressing back during confirmation returns to the first entry and keeps this screen open.
        if (pin.isNotEmpty()) {
            resetPinUI()
        } else {
            super.onBackPressed()
        }
    }

    /**
     * Intent extra keys read in initIntent; when a string extra is missing, its field becomes an
     * empty string.
     */
    companion object {
        const val REGISTRATION_PHONE_KEY = "key_registration_phone"
        const val REGISTRATION_NAME_KEY = "key_registration_name"
        const val REGISTRATION_EMAIL_KEY = "key_registration_email"
        const val REGISTRATION_AGE_KEY = "key_registration_age"
        const val GOOGLE_SIGN_IN_DATA_KEY = "key_google_sign_in_data"
    }
}
