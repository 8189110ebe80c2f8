/*
 * Shows a consent screen for linking Martipay, with the user's phone number and a terms sentence
 * whose link opens the Martipay terms bottom sheet in the current language. A terms checkbox
 * drives both a form validation rule and the enabled state of the enable button. Pressing the
 * button stores a binding flag in preferences, returns a binding result and the Martipay method id
 * to the calling screen through the result intent, and closes the activity.
 */
package com.zenronex.jakarta.android.feature.payment.presentation.martipay

import android.app.Activity
import android.content.Intent
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.SpannedString
import android.text.method.LinkMovementMethod
import com.zenronex.jakarta.R
import com.zenronex.jakarta.android.base.MrtJPassiveFormActivity
import com.zenronex.jakarta.android.core.data.account.AccountManager
import com.zenronex.jakarta.android.core.data.language.LanguageManager
import com.zenronex.jakarta.android.databinding.ActivityMartipayBindingBinding
import com.zenronex.jakarta.android.feature.membership.domain.model.response.User
import com.zenronex.jakarta.android.feature.payment.driver.CallbackResult
import com.zenronex.jakarta.android.feature.payment.driver.PaymentWebViewPurpose
import com.zenronex.jakarta.android.feature.payment.driver.PaymentWebViewResult
import com.zenronex.jakarta.android.library.ui.bottomsheet.TextBottomSheetDialogFragment
import com.zenronex.jakarta.android.utillities.enums.LocaleType
import com.zenronex.jakarta.android.utillities.enums.PaymentMethodType
import com.zenronex.jakarta.android.utillities.enums.TermsAndConditionType
import com.zenronex.jakarta.android.utillities.utils.appendClickableText
import com.zenronex.jakarta.android.utillities.utils.setupToolbar
import com.zenbevex.utils.exts.singleClick
import com.zenbevex.validacion.Validation
import com.zenbevex.validacion.rules.CheckedRule
import kotlin.LazyThreadSafetyMode
import org.koin.android.ext.android.inject

class MartipayBindingActivity : MrtJPassiveFormActivity<ActivityMartipayBindingBinding>() {

    companion object {}

    private val languageManager: LanguageManager by inject(mode = LazyThreadSafetyMode.SYNCHRONIZED)
    private val accountManager: AccountManager by inject(mode = LazyThreadSafetyMode.SYNCHRONIZED)

    /**
     * Read once when the activity is constructed, which also resolves accountManager at that
     * point; later account changes are not reflected on this screen.
     */
    private val user: User = accountManager.user

    override fun inflateBinding(): ActivityMartipayBindingBinding = ActivityMartipayBindingBinding.inflate(layoutInflater)

    override fun initViews() {
        setupToolbar(
            binding.toolbarMartipayBinding.toolbar,
            getString(R.string.title_martipay),
            false,
            0
        )

        binding.tvTnc.run {
            // Without LinkMovementMethod the clickable span added below would not receive taps, so
            // the terms link would not respond.
            movementMethod = LinkMovementMethod.getInstance()
            // Builds the sentence "agreed text, space, clickable terms label, space, closing
            // text", where only the terms label opens the bottom sheet.
            text = SpannableString.valueOf(SpannedString(SpannableStringBuilder().apply {
                append(getString(R.string.label_i_agreed))
                append(getString(R.string.label_space))
                appendClickableText(
                    context = this@MartipayBindingActivity,
                    text = getString(R.string.label_tnc_capitalize),
                    onClick = {
                        TextBottomSheetDialogFragment.newInstance(
                            when (languageManager.language) {
                                // Only an English language setting selects the English terms; any
                                // other language value falls back to the Indonesian Martipay
                                // terms.
                                LocaleType.ENGLISH.type -> TermsAndConditionType.TNC_EN_MARTIPAY
                                else -> TermsAndConditionType.TNC_ID_MARTIPAY
                            }
                        ).apply {
                            show(supportFragmentManager)
                        }
                    },
                    fontResId = R.font.inter_medium
                )
                append(getString(R.string.label_space))
                append(getString(R.string.label_from_jak_one))
            }))
        }

        // Converts the international prefix to the local form for display, e.g. "+62812345"
        // becomes "0812345".
        binding.tvPhoneNumber.text = user.phone.replace("+62", "0")
    }

    override fun setupValidation() {
        // CheckedRule ties form validity to the terms checkbox.
        addValidation(
            Validation(
                binding.cbTnc,
                listOf(CheckedRule())
            )
        )
    }

    override fun initAction() {
        binding.run {
            // The listener ignores its argument and reads isChecked directly, so the button stays
            // in step with the checkbox on every change.
            cbTnc.addOnChangeListener { _ ->
                btnEnable.isEnabled = cbTnc.isChecked
            }

            btnEnable.singleClick {
                // The flag is written before the result is built, so it is stored even if the
                // caller ignores the returned result.
                preferenceManager.putBoolean("is_binding_martipay", true)

                // Tells the caller that this was a binding flow and that it finished with
                // NEED_REBIND.
                val mPaymentResult = PaymentWebViewResult(
                    purpose = PaymentWebViewPurpose.BINDING,
                    callbackResult = CallbackResult.NEED_REBIND
                )

                // The caller must read both extras under these exact keys; setResult comes before
                // finish so the result is delivered with the closing activity.
                Intent().apply {
                    putExtra("key_webview_callback_result", mPaymentResult)
                    putExtra("key_webview_callback_payment_result", PaymentMethodType.MARTIPAY.id)
                    setResult(Activity.RESULT_OK, this)
                    finish()
                }
            }
        }
    }

    /**
     * Nothing is loaded here, because the phone number comes from the user captured at
     * construction.
     */
    override fun initData() {
    }
}
