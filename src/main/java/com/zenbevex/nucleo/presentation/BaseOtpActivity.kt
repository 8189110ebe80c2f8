/*
 * Base screen for entering a one-time code: it fixes the layout, looks up its views lazily, and
 * routes verify, resend and change-number clicks to abstract hooks that subclasses implement. The
 * verify button is enabled only while the code field holds at least six characters. A countdown
 * helper bound to the resend text is restarted by startResendTimer, started again on resume and
 * cancelled on stop.
 */
package com.zenbevex.nucleo.presentation

import android.widget.Button
import android.widget.TextView
import com.zenronex.jakarta.R
import com.mukesh.OtpView
import com.zenbevex.nucleosnucleo.presentation.BaseActivity
import com.zenbevex.utils.CountDownTimerUtil
import com.zenbevex.utils.exts.addTextChangedListener
import com.zenbevex.utils.exts.disable
import com.zenbevex.utils.exts.enable

abstract class BaseOtpActivity : BaseActivity() {

    companion object {
        const val DEFAULT_VALUE = 0
    }

    abstract fun onVerify()
    abstract fun onResend()
    abstract fun onChangeNumber()

    final override fun getLayoutId(): Int {
        return R.layout.activity_base_otp
    }

    /**
     * Views are looked up on first access, so they must not be read before the layout has been
     * set.
     */
    val btnVerification: Button by lazy {
        findViewById<Button>(R.id.btnVerification)
    }

    val tvResendCode: TextView by lazy {
        findViewById<TextView>(R.id.tvResendCode)
    }

    val otpVerify: OtpView by lazy {
        findViewById<OtpView>(R.id.otpVerify)
    }

    val btnChange: Button by lazy {
        findViewById<Button>(R.id.btnChange)
    }

    val tvPhoneNumber: TextView by lazy {
        findViewById<TextView>(R.id.tvPhoneNumber)
    }

    private val countDownTimerUtil by lazy {
        CountDownTimerUtil(tvResendCode)
    }

    final override fun initAction() {
        tvResendCode.setOnClickListener {
            onResend()
        }

        btnVerification.setOnClickListener {
            onVerify()
        }

        btnChange.setOnClickListener {
            onChangeNumber()
        }

        otpVerify.addTextChangedListener {
            // For example, five characters disable the button and six enable it.
            if (it.length < 6) {
                btnVerification.disable()
            } else {
                btnVerification.enable()
            }
        }
    }

    final override fun startResendTimer() {
        otpVerify.isCursorVisible = true
        // Cancelling first stops any running countdown before the new one begins.
        countDownTimerUtil.cancel()
        countDownTimerUtil.start(30000L)
    }

    final override fun onResume() {
        super.onResume()
        countDownTimerUtil.start()
    }

    final override fun onStop() {
        super.onStop()
        countDownTimerUtil.cancel()
    }
}
