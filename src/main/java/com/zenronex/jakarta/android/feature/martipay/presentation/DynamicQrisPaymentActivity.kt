/*
 * Shows a dynamic QRIS payment screen. bindInquiry copies the inquiry's amount, tip and additional
 * info into inherited fields and fills the merchant badge, tip input, total and balance badge.
 * initAction makes tip edits refresh the badge total, and makes the pay button send a
 * PaymentQrisParam built from those fields through viewModel. bindInquiry must therefore run
 * before a payment, or the param carries the earlier field values.
 */
package com.zenronex.jakarta.android.feature.martipay.presentation

import androidx.core.content.ContextCompat
import androidx.viewbinding.ViewBinding
import com.zenronex.jakarta.R
import com.zenronex.jakarta.android.databinding.ActivityDynamicQrisPaymentBinding
import com.zenronex.jakarta.android.feature.martipay.domain.model.request.PaymentQrisParam
import com.zenronex.jakarta.android.utillities.ext.formatRupiah
import com.zenronex.jakarta.android.utillities.utils.setupActivityToolbar
import com.zenbevex.utils.exts.gone
import com.zenbevex.utils.exts.visible

class DynamicQrisPaymentActivity : BaseQrisPaymentActivity<ActivityDynamicQrisPaymentBinding>() {

    companion object {}

    override fun inflateBinding(): ViewBinding = ActivityDynamicQrisPaymentBinding.inflate(layoutInflater)

    override fun initAction() {
        screen.customBalanceBadge.setOnPayButtonClicked {
            hideKeyboard()
            // Arguments go in constructor order: paymentId, the base amount held in retryCount,
            // the tip held in attemptCount, then info.
            val param = PaymentQrisParam(
                paymentId,
                retryCount,
                attemptCount,
                info
            )
            viewModel.sendPayment(param)
        }

        // A changed tip updates the total shown on the balance badge
        screen.customInputTipAmount.setOnAmountChanged {
            // Stores the new tip so the next payment sends it; with amount 50000 and tip 5000 the
            // badge shows 55000.
            attemptCount = it
            screen.customBalanceBadge.updateBalanceState(retryCount + attemptCount)
        }
    }

    override fun bindInquiry() {
        screen.apply {
            inquiry.apply {
                info = additionalInfo
                retryCount = amount.amount
                attemptCount = tip.amount

                paymentContainer.visible()

                customMerchantBadge.apply {
                    visible()
                    bind(merchantName, merchantLocation)
                }

                customInputTipAmount.apply {
                    if (tip.isVisible) {
                        visible()
                    } else {
                        gone()
                    }

                    // A zero tip leaves the input's current amount untouched.
                    if (tip.amount > 0) {
                        setAmount(tip.amount)
                    }

                    setEditable(tip.isEditable)
                }

                // The total text shows only the base amount, while the balance badge below
                // receives amount plus tip.
                tvPaymentTotal.text = retryCount.toDouble().formatRupiah()

                val txnId = info.trxId

                customBalanceBadge.apply {
                    setTransactionId(txnId)
                    setPaymentBalance(amount.amount + tip.amount)
                    // Reload runs after the transaction id and balance are set.
                    reload(this@DynamicQrisPaymentActivity)
                }
            }
        }
    }

    override fun setupToolbar() {
        setupActivityToolbar(
            this,
            screen.toolbarQrisPayment.toolbar,
            getString(R.string.title_payment),
            titleColor = ContextCompat.getColor(this, R.color.colorPrimary)
        )
    }

    override fun onCleanup() {
        screen.customBalanceBadge.checkBalance()
    }
}
