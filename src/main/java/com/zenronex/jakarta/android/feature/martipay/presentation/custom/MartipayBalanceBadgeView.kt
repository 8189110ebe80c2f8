package com.zenronex.jakarta.android.feature.martipay.presentation.custom

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.lifecycle.LifecycleOwner
import com.zenronex.jakarta.android.databinding.LayoutMartipayBalanceBadgeBinding
import com.zenronex.jakarta.android.feature.payment.domain.model.response.PaymentMethod
import com.zenronex.jakarta.android.feature.payment.viewmodel.PaymentViewModel
import com.zenronex.jakarta.android.utillities.enums.PaymentMethodType
import com.zenronex.jakarta.android.utillities.ext.formatRupiah
import com.zenbevex.utils.exts.gone
import com.zenbevex.utils.exts.observe
import com.zenbevex.utils.exts.onClick
import com.zenbevex.utils.exts.visible
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * The MartiPay balance under a QRIS payment, with the pay button. The button is enabled only while
 * the balance covers the payment total; otherwise the badge says the balance is not enough.
 */
class MartipayBalanceBadgeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs), KoinComponent {

    private val binding = LayoutMartipayBalanceBadgeBinding.inflate(LayoutInflater.from(context), this)
    private val paymentViewModel: PaymentViewModel by inject()

    private var onPayButtonClicked: (() -> Unit)? = null
    private var transactionId = ""
    /**
     * Kept so a balance arriving later is checked against the last total shown.
     */
    private var paymentTotal = 0
    /**
     * Stays 0.0 until the first fetch returns, so paying is disabled until then.
     */
    private var balance = 0.0

    init {
        binding.btnPay.onClick { onPayButtonClicked?.invoke() }
    }

    fun setOnPayButtonClicked(listener: () -> Unit) {
        onPayButtonClicked = listener
    }

    fun setTransactionId(id: String) {
        transactionId = id
    }

    fun setPaymentBalance(total: Int) = updateBalanceState(total)

    /** Shows whether the balance covers the new total. */
    fun updateBalanceState(total: Int) {
        paymentTotal = total
        // A total of 0 or less never enables paying. A balance of 50,000 with a total of 20,000
        // enables it; the same balance with a total of 0 does not.
        val enough = balance >= total && total > 0
        binding.btnPay.isEnabled = enough
        if (enough) binding.tvBalanceInfo.gone() else binding.tvBalanceInfo.visible()
    }

    /** Follows the MartiPay balance for the screen's lifetime and fetches it. */
    fun reload(activity: Activity) {
        (activity as? LifecycleOwner)?.observe(paymentViewModel.paymentBalance, onSuccess = { method: PaymentMethod ->
            balance = method.balance
            binding.tvBalance.text = method.balance.formatRupiah()
            updateBalanceState(paymentTotal)
        })
        // Fetched after the observer is attached. An activity that isn't a LifecycleOwner still
        // triggers the fetch but never sees the balance.
        checkBalance()
    }

    fun checkBalance() = paymentViewModel.fetchPaymentBalance(PaymentMethodType.MARTIPAY.id)
}
