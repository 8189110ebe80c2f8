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
        const val DEFAULT_VALUE = 0
    }

    override fun inflateViewBinding(): ViewBinding {
        return ActivityStaticQrisPaymentBinding.inflate(layoutInflater)
    }

    override fun initAction() {
        binding.apply {
            customKeyboard.onKeyboardTyped = { key ->
                customInputAmount.setInputKey(key)
            }

            // Sends whatever retryCount and attemptCount hold now, which bindInquiry seeds from
            // the inquiry and the input callbacks overwrite.
            customBalanceBadge.onPayButtonClicked = {
                hideKeyboard()
                viewModel.sendPayment(
                    PaymentQrisParam(
                        paymentId,
                        retryCount,
                        attemptCount,
                        info
                    )
                )
            }

            // retryCount takes the main amount and attemptCount the tip, so the badge total is
            // always their sum, e.g. 50000 + 5000 gives 55000.
            customInputAmount.onAmountChanged = {
                retryCount = it
                customBalanceBadge.updateBalanceState(it + attemptCount)
            }

            customInputTipAmount.onAmountChanged = {
                attemptCount = it
                customBalanceBadge.updateBalanceState(it + retryCount)
            }
        }
    }

    override fun bindInquiry() {
        val data = inquiry
        binding.apply {
            // info must be set before the balance badge reads info.transactionId below.
            info = data.additionalInfo
            // Seeded from the inquiry so a payment can be sent with these values even if the user
            // never edits a field.
            retryCount = data.amount.value
            attemptCount = data.tip.value

            customMerchantBadge.show()
            customMerchantBadge.setData(
                merchantName = data.merchantName,
                merchantNmid = data.merchantNmid
            )

            if (data.amount.visible) {
                customInputAmount.show()
            } else {
                customInputAmount.hide()
            }

            // A value of zero or less is not pushed into the input, leaving the field at its own
            // default.
            if (data.amount.value > DEFAULT_VALUE) {
                customInputAmount.setAmount(data.amount.value)
            }

            customInputAmount.setEditable(data.amount.editable)

            if (data.tip.visible) {
                customInputTipAmount.show()
            } else {
                customInputTipAmount.hide()
            }

            if (data.tip.value > DEFAULT_VALUE) {
                customInputTipAmount.setAmount(data.tip.value)
            }

            customInputTipAmount.setEditable(data.tip.editable)
            customBalanceBadge.apply {
                setTransactionId(info.transactionId)
                // Sums the inquiry amount and tip, not what the inputs now show; later edits
                // update the badge through onAmountChanged.
                setPaymentBalance(data.amount.value + data.tip.value)
                reload(this@StaticQrisPaymentActivity)
            }
        }
    }

    override fun setupToolbar() {
        binding.apply {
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

    /**
     * Checks the balance again on cleanup.
     */
    override fun onCleanup() {
        binding.customBalanceBadge.checkBalance()
    }
}
