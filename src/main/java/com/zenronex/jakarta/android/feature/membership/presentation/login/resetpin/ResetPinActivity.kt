/*
 * Runs a two-step PIN reset. The first filled PIN is stored in firstPin, and after a short loading
 * pause the labels switch to confirmation. A second fill that matches the first calls
 * resetPassword with the token taken from the intent. A mismatch shows the error text and clears
 * the pad. The observer on resetPasswordResult opens the login screen on success, or shows the
 * returned message on error.
 */
package com.zenronex.jakarta.android.feature.membership.presentation.login.resetpin

import android.content.Context
import android.content.Intent
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBinding
import com.zenronex.jakarta.R
import com.zenronex.jakarta.android.base.MrtJActivity
import com.zenronex.jakarta.android.databinding.ActivityResetPinBinding
import com.zenronex.jakarta.android.feature.membership.presentation.login.LoginActivity
import com.zenronex.jakarta.android.feature.membership.viewmodel.MembershipViewModel
import com.zenronex.jakarta.android.library.ui.custom.MrtJKeyboardInputPin
import com.zenronex.jakarta.android.utillities.utils.setupToolbar
import com.zenbevex.utils.exts.observeLiveData
import com.zenbevex.utils.exts.visible
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel

class ResetPinActivity : MrtJActivity() {

    companion object {
        /** Opens the PIN reset with the phone and the token of the verified RESET_PIN OTP. */
        fun start(context: Context, phone: String, token: String) {
            val intent = Intent(context, ResetPinActivity::class.java)
            // These extra keys must match the ones initIntent reads back.
            intent.putExtra("key_phone_number", phone)
            intent.putExtra("key_reset_password_token", token)
            context.startActivity(intent)
        }
    }

    private val membershipViewModel: MembershipViewModel by viewModel()
    /**
     * Holds an empty string when the intent has no token extra, because of orEmpty.
     */
    private var resetPasswordToken: String = ""
    /**
     * An empty value means the user is entering the first PIN. Any other value means the next fill
     * is the confirmation.
     */
    private var firstPin: String = ""

    override fun inflateBinding(): ViewBinding {
        return ActivityResetPinBinding.inflate(layoutInflater)
    }

    override fun initIntent() {
        intent.apply {
            getStringExtra("key_phone_number")
            resetPasswordToken = getStringExtra("key_reset_password_token").orEmpty()
        }
    }

    override fun initViews() = binding.run {
        // The cast is needed because inflateBinding returns the general ViewBinding type.
        this as ActivityResetPinBinding
        //setup toolbar
        this@ResetPinActivity.setupToolbar(layoutToolbarResetPin.toolbar, "")
        hideKeyboard()
        // Resetting this puts the screen back in the first-entry stage.
        firstPin = ""
        tvLabelPin.text = getString(R.string.label_title_reset_pin)
        tvLabelHintPin.text = getString(R.string.label_hint_reset_pin)
        // INVISIBLE keeps the error row's layout space, so the layout does not jump when the error
        // appears.
        tvError.visibility = View.INVISIBLE
    }

    override fun initAction() = binding.run {
        this as ActivityResetPinBinding
        keyboardInputPin.listener = object : MrtJKeyboardInputPin.PinFilledListener {
            override fun onPinFilled(pinValue: String) {
                // Example: a first fill of 1234 is stored here. A second fill of 1234 sends the
                // reset. A second fill of 1243 shows the error and keeps 1234, so the user retries
                // only the confirmation.
                when (this@ResetPinActivity.firstPin.isEmpty()) {
                    true -> {
                        this@ResetPinActivity.firstPin = pinValue
                        showLoading()
                        // Launching in lifecycleScope lets the suspend delay run without blocking,
                        // and cancels it if the activity is destroyed.
                        this@ResetPinActivity.lifecycleScope.launch {
                            this@ResetPinActivity.setConfirmResetPinUI()
                        }
                    }

                    else -> {
                        when (pinValue == this@ResetPinActivity.firstPin) {
                            true -> {
                                membershipViewModel.resetPassword(
                                    password = firstPin,
                                    token = resetPasswordToken
                                )
                            }

                            else -> {
                                //toggle visible error text when incorrect PIN input
                                tvError.visible()
                                //clear all pin
                                keyboardInputPin.clearPin()
                            }
                        }
                    }
                }
            }
        }
    }

    override fun initListeners() {}

    /**
     * Loading, success and error states of the reset call are handled here.
     */
    override fun initObservers() = observeLiveData(
        membershipViewModel.resetPasswordResult,
        onLoading = { showLoading() },
        onSuccess = {
            this.hideLoading()
            LoginActivity.start(context = this)
            finish()
        },
        onError = { _, message ->
            hideLoading()
            binding.run {
                this as ActivityResetPinBinding
                tvError.visible()
                tvError.text = message
                // firstPin is not cleared here, so the next fill is again compared to the stored
                // first PIN.
                keyboardInputPin.clearPin()
            }
        }
    )

    private suspend fun setConfirmResetPinUI() = this.run {
        // Keeps the loading indicator shown for 500 ms before the pad switches to confirmation
        // mode.
        delay(500L)
        hideLoading()
        return@run binding.run {
            this as ActivityResetPinBinding
            // Empties the pad so the confirmation starts from no digits.
            keyboardInputPin.clearPin()
            tvLabelPin.text = getString(R.string.label_title_confirm_reset_pin)
            tvLabelHintPin.text = getString(R.string.label_hint_confirm_reset_pin)
        }
    }
}
