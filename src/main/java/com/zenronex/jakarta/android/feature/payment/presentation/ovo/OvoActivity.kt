/*
 * Shows an OVO activation screen where the activate button only works while the terms checkbox is
 * checked. initViews sets up the toolbar, the texts and the clickable link spans, and sets the
 * button's starting state from the checkbox. initAction attaches an OvoCheckedStateListener that
 * keeps the button in step with later checkbox changes. Pressing the button returns a
 * binding-purpose NEED_REBIND result with the OVO payment method id to the caller, then closes the
 * screen.
 */
package com.zenronex.jakarta.android.feature.payment.presentation.ovo

import android.app.Activity
import android.content.Intent
import android.text.SpannableStringBuilder
import android.text.SpannedString
import android.text.method.LinkMovementMethod
import com.zenronex.jakarta.R
import com.zenronex.jakarta.android.base.MrtJActivity
import com.zenronex.jakarta.android.databinding.ActivityOvoBinding
import com.zenronex.jakarta.android.feature.payment.driver.CallbackResult
import com.zenronex.jakarta.android.feature.payment.driver.PaymentWebViewPurpose
import com.zenronex.jakarta.android.feature.payment.driver.PaymentWebViewResult
import com.zenronex.jakarta.android.utillities.enums.PaymentMethodType
import com.zenronex.jakarta.android.utillities.utils.appendClickableText
import com.zenronex.jakarta.android.utillities.utils.setupActivityToolbar
import com.zenbevex.utils.exts.disableButton
import com.zenbevex.utils.exts.enableButton
import com.zenbevex.utils.exts.onClick
import com.zenbevex.utils.exts.show
import java.util.Locale

class OvoActivity : MrtJActivity() {
    companion object {
        const val INIT_TRIGGER = 0
    }

    /** The inherited binding as this screen's binding class. */
    private val screen get() = binding as ActivityOvoBinding

    /**
     * The inherited binding comes from here, so it must stay an ActivityOvoBinding or every cast
     * in screen fails.
     */
    override fun inflateBinding(): ActivityOvoBinding {
        return ActivityOvoBinding.inflate(layoutInflater)
    }

    override fun initViews() {
        setupActivityToolbar(
            activity = this@OvoActivity,
            toolbar = screen.layoutToolbarOvo.toolbar,
            title = getString(R.string.title_webview_ovo)
        )
        screen.layoutToolbarOvo.toolbar.elevation = 2f

        screen.tvTitleOvo.text = getString(R.string.label_ovo_activate)
        screen.btnOvo.text = getString(R.string.action_ovo_activate)

        // The button is synced once at setup because the listener added in initAction reacts only
        // to later changes.
        if (screen.cbTnc.isChecked) {
            screen.btnOvo.enableButton()
        } else {
            screen.btnOvo.disableButton()
        }

        screen.containerTnc.show()

        // Without LinkMovementMethod the clickable spans would draw but ignore taps.
        screen.tvDescOvo.movementMethod = LinkMovementMethod.getInstance()
        screen.tvDescOvo.text = SpannedString(SpannableStringBuilder().apply {
            // The lowercased "click here" text fills any placeholder in the description, and the
            // same text is then appended after a space as the clickable span.
            append(
                getString(R.string.label_ovo_activate_desc)
                    .format(getString(R.string.action_click_here).lowercase(Locale.ROOT))
            )
            append(getString(R.string.label_space))
            appendClickableText(
                context = this@OvoActivity,
                text = getString(R.string.action_click_here).lowercase(Locale.ROOT),
                onClick = {
                },
                fontResId = R.font.inter_bold,
            )
        })

        screen.tvTnc.movementMethod = LinkMovementMethod.getInstance()
        // The checkbox label reads as agree text, a space, a clickable lowercased terms span, a
        // space, and then the from-OVO text.
        screen.tvTnc.text = SpannedString(SpannableStringBuilder().apply {
            append(getString(R.string.label_i_agree))
            append(getString(R.string.label_space))
            appendClickableText(
                context = this@OvoActivity,
                text = getString(R.string.label_term_and_condition).lowercase(Locale.ROOT),
                onClick = {
                }
            )
            append(getString(R.string.label_space))
            append(getString(R.string.label_from_ovo))
        })
    }

    override fun initData() {
    }

    override fun initObservers() {
    }

    override fun initAction() {
        screen.btnOvo.onClick {
            val rebindOvoResult = PaymentWebViewResult(
                purpose = PaymentWebViewPurpose.BINDING,
                callbackResult = CallbackResult.NEED_REBIND,
            )
            // The caller must read these extras back with the same literal keys.
            val intent = Intent().apply {
                putExtra("key_webview_callback_result", rebindOvoResult)
                putExtra("key_webview_callback_payment_result", PaymentMethodType.OVO.id)
            }
            // The caller receives RESULT_OK with both extras, and finish closes this screen.
            setResult(Activity.RESULT_OK, intent)
            finish()
        }

        // The listener gets the whole binding so it can reach btnOvo.
        val cbListener = OvoCheckedStateListener(screen)
        screen.cbTnc.addOnCheckedStateChangedListener(cbListener)
    }
    override fun initListeners(){

    }
}
