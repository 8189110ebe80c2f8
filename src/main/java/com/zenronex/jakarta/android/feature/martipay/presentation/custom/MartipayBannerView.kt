/*
 * A home-screen banner that shows the Martipay wallet balance and its action buttons. It works
 * through a payment driver that PaymentDriverManager supplies for MARTIPAY, and this view
 * registers itself on that driver as both the binding listener and the balance-check listener.
 * getBalance puts the layout into a loading state and calls the driver; the listener callbacks
 * then switch the layout into a success, failure or unbound state. Each state setter first calls
 * resetStates to hide every container, then shows only its own views. The top-up button goes
 * through QrisViewModel, and the URL it delivers opens in a web view.
 */
package com.zenronex.jakarta.android.feature.martipay.presentation.custom

import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.zenronex.jakarta.R
import com.zenronex.jakarta.android.databinding.LayoutHomeMartipayBannerBinding
import com.zenronex.jakarta.android.feature.home.presentation.MainActivity
import com.zenronex.jakarta.android.feature.martipay.presentation.HistoryMartipayActivity
import com.zenronex.jakarta.android.feature.martipay.presentation.ScanQrisCameraActivity
import com.zenronex.jakarta.android.feature.martipay.viewmodel.QrisViewModel
import com.zenronex.jakarta.android.feature.payment.domain.model.response.PaymentItem
import com.zenronex.jakarta.android.feature.payment.domain.model.response.PaymentMethod
import com.zenronex.jakarta.android.feature.payment.driver.PaymentBalanceCheckListener
import com.zenronex.jakarta.android.feature.payment.driver.PaymentBindingListener
import com.zenronex.jakarta.android.feature.payment.driver.PaymentDriverManager
import com.zenronex.jakarta.android.feature.payment.driver.PaymentWebViewResult
import com.zenronex.jakarta.android.library.ui.WebViewActivity
import com.zenronex.jakarta.android.utillities.enums.DialogType
import com.zenronex.jakarta.android.utillities.enums.PaymentMethodType
import com.zenronex.jakarta.android.utillities.enums.SnackBarStatus
import com.zenronex.jakarta.android.utillities.ext.formatRupiah
import com.zenronex.jakarta.android.utillities.utils.showMrtJDialogMessage
import com.zenbevex.nucleo.data.model.ApiError
import com.zenbevex.utils.exts.observeData
import com.zenbevex.utils.exts.gone
import com.zenbevex.utils.exts.isVisible
import com.zenbevex.utils.exts.onClick
import com.zenbevex.utils.exts.visible
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class MartipayBannerView(context: Context, attrs: AttributeSet?) :
    ConstraintLayout(context, attrs), KoinComponent, PaymentBindingListener,
    PaymentBalanceCheckListener {
    private val qrisViewModel by inject<QrisViewModel>()
    private val paymentDriverManager by inject<PaymentDriverManager>()
    var isReloading: Boolean = false
    /**
     * The cast requires the view to be inflated with a MainActivity context; any other context
     * throws ClassCastException while the view is being constructed.
     */
    val activity = context as MainActivity
    /**
     * Inflating with this as parent attaches the layout to the banner itself; the init block is
     * the first to touch binding, so inflation happens during construction.
     */
    private val binding by lazy {
        LayoutHomeMartipayBannerBinding.inflate(LayoutInflater.from(context), this)
    }

    /**
     * The driver is created and wired to this view's listeners on first use, which happens in
     * activate, getBalance or handleWebViewResult. It is built with the activity's
     * paymentResultLauncher.
     */
    private val martipayPaymentDriver by lazy {
        paymentDriverManager.getDriver(
            activity,
            activity.paymentResultLauncher,
            PaymentMethodType.MARTIPAY,
            "Martipay Banner View"
        ).apply {
            bindingListener = this@MartipayBannerView
            balanceCheckListener = this@MartipayBannerView
        }
    }

    /**
     * Set to true by setFailureState and to false by setSuccessState; it decides whether Scan QRIS
     * opens the camera or a reload dialog.
     */
    private var isErrorState: Boolean = false

    init {
        // The two views are flipped independently, so they stay opposite only if the layout starts
        // them opposite. The icon is chosen after the flip: a hidden tvBalance gets
        // ic_show_balance.
        binding.btnBalanceToggle.onClick {
            if (binding.imgHiddenBalance.visibility == View.GONE) {
                binding.imgHiddenBalance.visible()
            } else {
                binding.imgHiddenBalance.gone()
            }
            if (binding.tvBalance.isVisible()) {
                binding.tvBalance.gone()
            } else {
                binding.tvBalance.visible()
            }
            binding.btnBalanceToggle.setIconResource(
                if (binding.tvBalance.visibility == View.GONE) {
                    R.drawable.ic_show_balance
                } else {
                    R.drawable.ic_hide_balance
                }
            )
        }

        binding.btnActivate.onClick {
            activate()
        }

        binding.btnScanQris.onClick {
            // While the last balance check has failed, scanning is blocked, and the dialog's
            // positive button retries the balance through the reloading path.
            if (isErrorState) {
                activity.showMrtJDialogMessage(
                    title = context.getString(
                        R.string.title_dialog_cannot_scan_qris
                    ),
                    description = context.getString(R.string.label_description_confirmation_balance_qris),
                    negativeText = context.getString(R.string.action_close),
                    positiveText = context.getString(R.string.action_reload_balance),
                    typeButtonDialog = DialogType.LONG,
                    positiveButtonListener = {
                        isReloading = true
                        getBalance()
                    },
                )
            } else {
                val intent = Intent(
                    context, ScanQrisCameraActivity::class.java
                )
                context.startActivity(intent)
            }
        }
        binding.btnTopUp.onClick {
            // The result is not handled here; it arrives at the topUpLiveData observer registered
            // at the end of init.
            qrisViewModel.loadTopUpMethodConfig()
        }
        binding.btnHistory.onClick {
            val intent = Intent(
                context, HistoryMartipayActivity::class.java
            )
            intent.putExtra("key_is_from_payment", false)
            context.startActivity(intent)
        }
        binding.btnReload.onClick {
            isReloading = true
            getBalance()
        }

        // The activity is the observer owner. Loading shows the activity's loader, success opens
        // the returned URL in WebViewActivity, and an error with a null message shows an empty
        // error snackbar.
        activity.observeData(qrisViewModel.topUpLiveData, onLoading = {
            activity.showLoading()
        }, onEmpty = null, onSuccess = { webUrl ->
            activity.hideLoading()
            WebViewActivity.launch(
                context = context,
                url = webUrl,
                title = context.getString(R.string.title_topup_martipay),
                backButtonEnabled = true
            )
        }, onError = { _, message ->
            activity.hideLoading()
            activity.showSnackBar(message ?: "", SnackBarStatus.ERROR, null)
        })
    }

    fun activate() {
        martipayPaymentDriver.showBindingError()
    }

    fun unbind() {
        // Releases the drivers held by the shared PaymentDriverManager, not only the Martipay
        // driver used here.
        paymentDriverManager.releaseDrivers()
    }

    fun handleWebViewResult(result: PaymentWebViewResult) {
        martipayPaymentDriver.handleWebViewResult(result)
    }

    /**
     * Only enabled state changes here; visibility of the same buttons is handled separately by
     * setButtonVisibility.
     */
    private fun setButtonEnabled(isEnabled: Boolean) {
        binding.btnScanQris.isEnabled = isEnabled
        binding.btnTopUp.isEnabled = isEnabled
        binding.btnHistory.isEnabled = isEnabled
        binding.btnBalanceToggle.isEnabled = isEnabled
    }

    private fun setButtonVisibility(isVisible: Boolean) {
        binding.scanQrisContainer.run {
            if (isVisible) visible()
            else gone()
        }
        binding.topUpContainer.run {
            if (isVisible) visible()
            else gone()
        }
        binding.historyContainer.run {
            if (isVisible) visible()
            else gone()
        }
    }

    /**
     * The code is matched by exact string. For example, "E_PAY_4" shows the unavailable message,
     * "E_PAY_3" shows the unbind layout with the activate button, and any other code, including
     * the empty string, shows the generic error container with the buttons visible and enabled.
     */
    private fun setFailureState(code: String) {
        isErrorState = true
        resetStates()
        if (unavailableErrorCodes.contains(code)) {
            binding.llUnavailable.visible()
            // The format string gets two arguments: the Martipay display name, then the literal
            // "E-Wallet".
            binding.tvMessageUnavailable.text = context.getString(R.string.message_payment_disabled)
                .format(PaymentMethodType.MARTIPAY.displayName, "E-Wallet")
            binding.imgMartipay.visible()
        } else if (unbindErrorCodes.contains(code)) {
            binding.imgMartipay.visible()
            binding.llUnbind.visible()
            binding.btnActivate.visible()
        } else {
            binding.imgMartipay.gone()
            binding.errorContainer.visible()
            setButtonVisibility(true)
            setButtonEnabled(true)
        }
    }

    private fun setSuccessState(result: PaymentMethod) {
        isErrorState = false
        resetStates()
        setButtonVisibility(true)
        setButtonEnabled(true)
        binding.balanceContainer.visible()
        // The balance comes from the PaymentMethod given by the caller, formatted as Rupiah text.
        val balance = result.balance.formatRupiah()
        binding.tvBalance.text = balance
        binding.imgMartipay.visible()
    }

    /**
     * Invoked only from onBindingFailed when the error is null; if no callback has been set, that
     * case changes nothing on screen.
     */
    private var onExpiredCallback: (() -> Unit)? = null
    fun setOnExpiredBinding(onExpiredBinding: () -> Unit) {
        onExpiredCallback = onExpiredBinding
    }

    override fun onBindingSuccess(
        paymentMethodType: PaymentMethodType, paymentMethodItem: PaymentItem
    ) {
        setSuccessState(paymentMethodItem.paymentMethod)
        // The success state drawn just above is immediately replaced by the loading state until a
        // balance callback redraws the banner.
        getBalance()
        activity.showSnackBar(
            activity.getString(
                R.string.format_connect_payment_success,
                PaymentMethodType.MARTIPAY.displayName
            ), SnackBarStatus.SUCCESS, null
        )
    }

    override fun onBalanceChecked(paymentMethodType: PaymentMethodType, balanceInfo: PaymentMethod) {
        setSuccessState(balanceInfo)
    }

    override fun onBalanceCheckFailed(
        paymentMethodType: PaymentMethodType, error: ApiError?
    ) {
        // A null error or a null error code becomes "", which falls into the generic error branch
        // of setFailureState.
        setFailureState(error?.errorCode ?: "")
    }

    override fun onBindingFailed(
        paymentMethodType: PaymentMethodType, error: ApiError?
    ) {
        // A non-null error shows the unbound layout with the activate button and a snackbar. A
        // null error is passed to the expired callback instead.
        if (error != null) {
            resetStates()
            setButtonVisibility(false)
            binding.tvLabelTagline.visible()
            binding.tvLabelMartipay.visible()
            binding.btnActivate.visible()
            activity.showSnackBar(
                error.message, SnackBarStatus.ERROR, null
            )
        } else {
            onExpiredCallback?.invoke()
        }
    }

    /**
     * imgMartipay, tvLabelTagline and tvLabelMartipay are left alone here, so each state setter
     * decides their visibility itself.
     */
    fun resetStates() {
        binding.llUnbind.gone()
        binding.btnActivate.gone()
        binding.llUnavailable.gone()
        binding.errorContainer.gone()
        binding.balanceContainer.gone()
        binding.loadingContainer.gone()
        setButtonVisibility(false)
    }

    /**
     * isReloading is not cleared here; it stays true once a reload has been requested. Both
     * branches leave the buttons visible but disabled and the loading container shown.
     */
    fun getBalance() {
        if (isReloading) {
            resetStates()
            setButtonVisibility(true)
            setButtonEnabled(false)
            binding.imgMartipay.visible()
            binding.loadingContainer.visible()
        } else {
            resetStates()
            setButtonVisibility(true)
            setButtonEnabled(false)
            binding.balanceContainer.gone()
            binding.imgMartipay.visible()
            binding.loadingContainer.visible()
        }
        // The layout is already in its loading state before the driver is called, and the loading
        // container stays until a state setter runs resetStates.
        martipayPaymentDriver.setDefaultPaymentMethod()
    }

    companion object {
        /**
         * These lists are checked in order by setFailureState, so a code in unavailableErrorCodes
         * takes precedence.
         */
        private val unavailableErrorCodes = listOf("E_PAY_1", "E_PAY_4", "E_PAY_5");
        private val unbindErrorCodes = listOf("E_PAY_2", "E_PAY_3", "E_PAY_6", "E_PAY_8");
        private val internalErrorCodes = listOf("E_INT_1");
    }
}
