/*
 * Shows a payment screen for a static QRIS code. bindInquiry copies the inquiry into the shared
 * fields retryCount, attemptCount and info, then fills the merchant badge, the amount and tip
 * inputs and the balance badge. initAction wires listeners that keep those fields and the badge
 * total in step with user edits. The pay button sends the current values with paymentId in a
 * PaymentQrisParam.
 */
package com.zenronex.jakarta.android.feature.martipay.presentation

import androidx.core.content.ContextCompat
import androidx.viewbinding.ViewBinding
import com.zenronex.jakarta.R
import com.zenronex.jakarta.android.databinding.ActivityStaticQrisPaymentBinding
import com.zenronex.jakarta.android.feature.martipay.domain.model.request.PaymentQrisParam
import com.zenronex.jakarta.android.utillities.utils.setupActivityToolbar
import com.zenbevex.utils.exts.hide
import com.zenbevex.utils.exts.show

class StaticQrisPaymentActivity : BaseQrisPaymentActivity<ActivityStaticQrisPaymentBinding>() {

    companion object {
        /**
         * Only amounts above this are pushed into an input, so zero or negative inquiry amounts
         * leave the input untouched.
         */
        const val DEFAULT_VALUE = 0
    }

    override fun inflateBinding(): ViewBinding {
        return ActivityStaticQrisPaymentBinding.inflate(layoutInflater)
    }

    override fun initAction() {
        screen.apply {
            // Keys from the custom keyboard go only to the amount input, not to the tip input.
            customKeyboard.setOnKeyboardTyped { key ->
                customInputAmount.setInputKey(key)
            }

            customBalanceBadge.setOnPayButtonClicked {
                hideKeyboard()
                // Sends whatever retryCount and attemptCount last held, either from bindInquiry or
                // from the change listeners below.
                viewModel.sendPayment(
                    PaymentQrisParam(
                        paymentId,
                        retryCount,
                        attemptCount,
                        info
                    )
                )
            }

            customInputAmount.setOnAmountChanged {
                retryCount = it
                // Keeps the badge showing amount plus tip, e.g. amount 50000 with tip 5000 gives
                // 55000.
                customBalanceBadge.updateBalanceState(it + attemptCount)
            }

            customInputTipAmount.setOnAmountChanged {
                attemptCount = it
                customBalanceBadge.updateBalanceState(it + retryCount)
            }
        }
    }

    override fun bindInquiry() {
        val data = inquiry
        screen.apply {
            // Seeding the shared fields here lets a payment go out even if the user never edits an
            // input.
            info = data.additionalInfo
            retryCount = data.amount.amount
            attemptCount = data.tip.amount

            customMerchantBadge.show()
            customMerchantBadge.setData(
                merchantName = data.merchantName,
                merchantNmid = data.merchantId
            )

            if (data.amount.isVisible) {
                customInputAmount.show()
            } else {
                customInputAmount.hide()
            }

            // With an amount of 0 the call is skipped and the input keeps its own starting value.
            if (data.amount.amount > DEFAULT_VALUE) {
                customInputAmount.setAmount(data.amount.amount)
            }

            customInputAmount.setEditable(data.amount.isEditable)

            if (data.tip.isVisible) {
                customInputTipAmount.show()
            } else {
                customInputTipAmount.hide()
            }

            if (data.tip.amount > DEFAULT_VALUE) {
                customInputTipAmount.setAmount(data.tip.amount)
            }

            customInputTipAmount.setEditable(data.tip.isEditable)
            customBalanceBadge.apply {
                setTransactionId(info.trxId)
                // Total from the inquiry, e.g. 20000 plus tip 2000 gives 22000.
                setPaymentBalance(data.amount.amount + data.tip.amount)
                reload(this@StaticQrisPaymentActivity)
            }
        }
    }

    override fun setupToolbar() {
        screen.apply {
            toolbarQrisPayment.toolbar.apply {
                setupActivityToolbar(
                    activity = this@StaticQrisPaymentActivity,
                    toolbar = this,
                    title = getString(R.string.title_payment),
                    titleColor = ContextCompat.getColor(this@StaticQrisPaymentActivity, R.color.colorPrimary)
                )
            }
        }
    }

    override fun onCleanup() {
        // Cleanup only asks the balance badge to check the balance again.
        screen.customBalanceBadge.checkBalance()
    }
}
