/*
 * Collects a four-digit one-time code for either registration or PIN reset, checks it through
 * MembershipViewModel and routes the user based on the result. The start companion writes intent
 * extras that initIntent reads back. initUI builds a countdown that shows the remaining wait and
 * then swaps to a tappable resend link. A successful resend replaces requestOtp and restarts the
 * countdown. A successful check either creates the account, whose result opens the success screen,
 * or opens ResetPinActivity. Specific error codes either reword the message or lock the screen,
 * and back presses are ignored until that lock.
 */
package com.zenronex.jakarta.android.feature.membership.presentation.otp

import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.os.Build
import android.os.CountDownTimer
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.SpannedString
import android.text.method.LinkMovementMethod
import android.text.style.StyleSpan
import android.text.style.TextAppearanceSpan
import android.text.style.TypefaceSpan

import androidx.core.content.res.ResourcesCompat
import androidx.viewbinding.ViewBinding

import com.zenronex.jakarta.R
import com.zenronex.jakarta.android.base.MrtJActivity
import com.zenronex.jakarta.android.databinding.ActivityOtpBinding
import com.zenronex.jakarta.android.feature.home.presentation.MainActivity
import com.zenronex.jakarta.android.feature.membership.domain.model.response.RequestOtp
import com.zenronex.jakarta.android.feature.membership.presentation.login.resetpin.ResetPinActivity
import com.zenronex.jakarta.android.feature.membership.presentation.registration.RegistrationSuccessActivity
import com.zenronex.jakarta.android.feature.membership.viewmodel.MembershipViewModel
import com.zenronex.jakarta.android.utillities.enums.OtpType
import com.zenronex.jakarta.android.utillities.utils.appendClickableText
import com.zenronex.jakarta.android.utillities.utils.CountdownTimer
import com.zenronex.jakarta.android.utillities.utils.getApiErrorMessage
import com.zenronex.jakarta.android.utillities.utils.getParcelableExtraCompat
import com.zenbevex.nucleo.utils.hideKeyboard
import com.zenbevex.nucleo.utils.showToast
import com.zenbevex.utils.exts.gone
import com.zenbevex.utils.exts.observe
import com.zenbevex.utils.exts.onClick
import com.zenbevex.utils.exts.onTextChanged
import com.zenbevex.utils.exts.orZero
import com.zenbevex.utils.exts.visible
import org.koin.androidx.viewmodel.ext.android.viewModel

class OtpActivity : MrtJActivity() {
    private val viewModel: MembershipViewModel by viewModel()

    /**
     * Starts as the intent extra and is replaced on every successful resend; its requestId is sent
     * with each check and its otpCount decides how many resends remain.
     */
    private var requestOtp: RequestOtp? = null
    private var phoneNumber = ""
    private var sessionId = ""
    /**
     * Set to true only when the server answers with E_OTP_2, and never reset afterwards;
     * onBackPressed reads it.
     */
    private var otpLocked = false
    private var otpType: OtpType? = null

    companion object {
        /**
         * The OTP type is carried by the intent extras, so each instance reads its own type.
         */
        fun start(
            context: Context,
            phone: String,
            requestOtp: RequestOtp,
            type: OtpType,
            sessionId: String,
        ) {
            // These extra keys must match the ones read in initIntent exactly, or the fields stay
            // empty or null there.
            val intent =
                Intent(context, OtpActivity::class.java).apply {
                    // The enum is stored by name, so initIntent must map the string back to an
                    // OtpType value.
                    putExtra("key_otp_type", type.name)
                    putExtra("key_otp_phone", phone)
                    putExtra("key_otp_session", sessionId)
                    putExtra("key_otp_request", requestOtp)
                }
            context.startActivity(intent)
        }
    }

    override fun inflateBinding(): ViewBinding {
        return ActivityOtpBinding.inflate(layoutInflater)
    }

    override fun initIntent() {
        phoneNumber = intent.getStringExtra("key_otp_phone").orEmpty()
        sessionId = intent.getStringExtra("key_otp_session").orEmpty()
        // A missing extra or an unknown name leaves otpType null. A null type shows the generic
        // label, does nothing after a successful check, and makes the resend link do nothing.
        otpType = intent.getStringExtra("key_otp_type")?.let { name -> OtpType.values().firstOrNull { it.name == name } }
        requestOtp = intent.getParcelableExtraCompat("key_otp_request", RequestOtp::class.java)
    }

    override fun initUI() {
        with(binding as ActivityOtpBinding) {
            tvLabelOtp.text =
                when (otpType) {
                    OtpType.RESET_PIN -> getString(R.string.label_reset_pin)
                    else -> getString(R.string.label_otp)
                }

            pinViewOtp.requestFocus()

            // The timer must be assigned here, before startCountdown, because startCountdown calls
            // start on this lateinit field. Each tick also clears tvTimerOtp's movement method, so
            // the link behaviour that setResendText turns on is removed while counting.
            timer =
                CountdownTimer(
                    1000L,
                    onTickCallback = { millisUntilFinished ->
                        tvTimerOtp.movementMethod = null

                        val timeText =
                            SpannableStringBuilder().apply {
                                append(getString(R.string.label_resend_in))
                                append(getString(R.string.label_space))

                                // With 125000 ms left, minutes are 125000/60000 = 2 and seconds
                                // are 125000/1000 = 125, and 125 % 60 = 5, so the text reads
                                // "02:05". Minutes wrap at 60.
                                val minutes = millisUntilFinished / 60000 % 60
                                val seconds = millisUntilFinished / 1000 % 60

                                val formattedTime =
                                    String.format("%02d:%02d", minutes, seconds)

                                // Bold the remaining time on top of the semi-bold text appearance
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                                    // The TypefaceSpan constructor that takes a Typeface exists
                                    // only from API 28. Older devices fall back to a StyleSpan
                                    // with bold style.
                                    val boldTypeface = ResourcesCompat.getFont(this@OtpActivity, R.font.inter_bold)
                                    val boldSpan = TypefaceSpan(Typeface.create(boldTypeface, Typeface.BOLD))
                                    // The offset is taken before the append so that the bold span
                                    // covers only the formatted time, not the "resend in" prefix.
                                    val start = length
                                    append(
                                        formattedTime,
                                        TextAppearanceSpan(
                                            this@OtpActivity,
                                            R.style.MrtJText_SemiBold,
                                        ),
                                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE,
                                    )
                                    setSpan(boldSpan, start, length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                                } else {
                                    val boldSpan = StyleSpan(Typeface.BOLD)
                                    val start = length
                                    append(
                                        formattedTime,
                                        TextAppearanceSpan(
                                            this@OtpActivity,
                                            R.style.MrtJText_SemiBold,
                                        ),
                                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE,
                                    )
                                    setSpan(boldSpan, start, length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                                }
                            }

                        tvTimerOtp.text = SpannableString.valueOf(SpannedString(timeText))
                    },
                    onFinishCallback = {
                        setResendText()
                    },
                )
            startCountdown()
        }
    }

    override fun initAction() {
        with(binding as ActivityOtpBinding) {
            // A check is sent only when exactly four digits are present. If requestOtp is null,
            // the requestId sent is an empty string.
            pinViewOtp.onTextChanged { it ->
                // Verify once all 4 digits are entered
                if (it.length == 4) {
                    viewModel.verifyOtp(requestOtp?.requestId.orEmpty(), it)
                }
            }
            // This button is made visible only in the E_OTP_2 branch, which gives a way out while
            // the back key is blocked.
            btnBackToHome.onClick {
                MainActivity.start(this@OtpActivity)
                finish()
            }
        }
    }

    override fun initObservers() {
        observe(
            viewModel.requestOtpResult,
            { showLoading() },
            null,
            { result ->
                hideLoading()
                // Replacing the request means later checks use the new requestId, and the attempts
                // left are recounted from the new otpCount.
                requestOtp = result
                // Also clears any partly typed code. If no resends remain, the max-attempts
                // message is shown instead of starting the timer.
                startCountdown()
            },
            { _, message ->
                hideLoading()
                showToast(message.orEmpty())
            },
        )

        observe(
            viewModel.verifyOtpResult,
            { showLoading() },
            null,
            { verifyOtp ->
                hideLoading()

                val pinOtp = (binding as ActivityOtpBinding).pinViewOtp
                // The input is cleared before routing so that leftover text does not fire another
                // check.
                pinOtp.setText("")
                hideKeyboard(pinOtp)

                when (otpType) {
                    OtpType.REGISTER -> {
                        // Registration does not leave this screen yet; navigation waits for
                        // createAccountResult below.
                        viewModel.createAccount(sessionId)
                    }
                    OtpType.RESET_PIN -> {
                        // The token from the check result is passed on, and this screen closes so
                        // the user cannot come back to it.
                        ResetPinActivity.start(this, phoneNumber, verifyOtp.token)
                        finish()
                    }
                    else -> Unit
                }
            },
            { throwable, message ->
                hideLoading()

                with((binding as ActivityOtpBinding)) {
                    // Reset last input otp
                    val pinOtp = (binding as ActivityOtpBinding).pinViewOtp
                    // Clearing lets the user type a fresh code. Reaching four digits again sends
                    // another check.
                    pinOtp.setText("")

                    tvLabelErrorOtp.visible()
                    var errorMessage = message
                    // The code is taken from the throwable. If there is no throwable or the code
                    // is not recognised, the message from the server is shown unchanged.
                    val code = throwable?.getApiErrorMessage()

                    if (code == "E_OTP_6") {
                        errorMessage = getString(R.string.label_otp_not_valid)
                    } else {
                        // This code hides both the timer and the resend link for good and shows
                        // the back-to-home button, so the user can no longer retry from this
                        // screen.
                        if (code == "E_OTP_2") {
                            tvLabelResendOtp.gone()
                            tvTimerOtp.gone()
                            btnBackToHome.visible()
                            otpLocked = true
                            errorMessage = getString(R.string.message_otp_error_three_times)
                        }
                    }

                    tvLabelErrorOtp.text = errorMessage
                }
            },
        )

        observe(
            viewModel.createAccountResult,
            { showLoading() },
            null,
            { isCreated ->
                hideLoading()

                // A false result means the request itself completed but no account was made. The
                // user stays here and sees a failure message.
                if (isCreated) {
                    RegistrationSuccessActivity.start(this)
                    finish()
                } else {
                    val failureMsg = getString(R.string.message_register_failed)
                    showToast(failureMsg)
                }
            },
            { _, message ->
                hideLoading()
                showToast(message.orEmpty())
            },
        )
    }

    private lateinit var timer: CountDownTimer

    private fun startCountdown() {
        // Three minus otpCount gives the resends left, and a null request or count is treated as
        // zero. An otpCount of 2 leaves 1 and starts the timer. An otpCount of 3 leaves 0 and goes
        // straight to the max-attempts message.
        val otpErrorRemaining = 3 - requestOtp?.otpCount.orZero()
        (binding as ActivityOtpBinding).pinViewOtp.setText("") // clear pin text

        if (otpErrorRemaining < 1) {
            setResendText()
        } else {
            timer.start()
        }
    }

    private fun setResendText() {
        // This is counted again here because a resend may have changed otpCount since the
        // countdown started.
        val otpErrorRemaining = 3 - requestOtp?.otpCount.orZero()

        // With nothing left, no link is built, so the user has no way to request another code.
        if (otpErrorRemaining < 1) {
            with((binding as ActivityOtpBinding)) {
                tvTimerOtp.gone()
                tvLabelResendOtp.gone()
                tvLabelErrorOtp.text = getString(R.string.label_otp_error_max)
                tvLabelErrorOtp.visible()
            }
        } else {
            with((binding as ActivityOtpBinding)) {
                // A LinkMovementMethod is needed for the clickable span to receive taps. Each
                // timer tick sets it back to null.
                tvTimerOtp.movementMethod = LinkMovementMethod.getInstance()

                val resendText =
                    SpannableStringBuilder().apply {
                        // The resend label is formatted with the number of attempts left.
                        val resendMsg = getString(R.string.label_resend, otpErrorRemaining)
                        // A PIN-reset resend is keyed by phone number, while a registration resend
                        // is keyed by session id. The response comes back through
                        // requestOtpResult.
                        val onTapClick = {
                            when (otpType) {
                                OtpType.RESET_PIN ->
                                    viewModel.requestOtp(
                                        OtpType.RESET_PIN,
                                        phoneNumber,
                                    )
                                OtpType.REGISTER ->
                                    viewModel.requestOtp(
                                        OtpType.REGISTER,
                                        sessionId,
                                    )
                                else -> Unit
                            }
                        }
                        appendClickableText(this@OtpActivity, resendMsg, onTapClick)
                    }
                tvTimerOtp.text = SpannableString.valueOf(SpannedString(resendText))
            }
        }
    }

    override fun onBackPressed() {
        // Back navigation is only allowed once the OTP has been locked
        if (otpLocked)
            super.onBackPressed()
    }
}
