/*
 * Shows the details of one payment transaction. It reads the transaction id from intent extras or
 * from a deep-link query parameter, asks QrisViewModel to load that transaction, and renders the
 * result. The base activity's hooks split the work: initData sets the id and the origin flag,
 * initViews attaches the adapter, initObservers reacts to detailLiveData, and initProcess starts
 * the first load. Both loads read transactionId, so initData must run before them or the wrong id
 * is requested. Each success rebuilds the rows and recolors the header by status.
 */
package com.zenronex.jakarta.android.feature.martipay.presentation

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import androidx.core.content.ContextCompat
import androidx.viewbinding.ViewBinding
import com.zenronex.jakarta.R
import com.zenronex.jakarta.android.base.MrtJActivity
import com.zenronex.jakarta.android.databinding.ActivityTransactionDetailBinding
import com.zenronex.jakarta.android.feature.martipay.domain.model.response.LabelValue
import com.zenronex.jakarta.android.feature.martipay.presentation.adapter.LabelValueAdapter
import com.zenronex.jakarta.android.feature.martipay.viewmodel.QrisViewModel
import com.zenronex.jakarta.android.library.ui.custom.recyclerview.LinearVerticalDividerDecoration
import com.zenronex.jakarta.android.utillities.enums.SnackBarStatus
import com.zenronex.jakarta.android.utillities.enums.TransactionStatus
import com.zenronex.jakarta.android.utillities.ext.formatRupiah
import com.zenronex.jakarta.android.utillities.utils.formatMillis
import com.zenronex.jakarta.android.utillities.utils.getIndonesianLocale
import com.zenbevex.utils.exts.hide
import com.zenbevex.utils.exts.isNotNull
import com.zenbevex.utils.exts.observe
import com.zenbevex.utils.exts.onClick
import com.zenbevex.utils.exts.show
import org.koin.android.ext.android.inject

class TransactionDetailActivity :
    MrtJActivity() {
    /**
     * Injected by Koin. Its detailLiveData drives the screen, and both initProcess and btnRefresh
     * call loadDetailTransaction.
     */
    private val viewModel: QrisViewModel by inject()

    /** The inherited binding as this screen's binding class. */
    private val screen get() = binding as ActivityTransactionDetailBinding

    companion object {
        /**
         * Intent extra keys that callers use to start this screen. KEY_IS_FROM_PAYMENT changes
         * where close and back lead, and KEY_TRANSACTION_ID picks the transaction to load.
         */
        const val KEY_IS_FROM_PAYMENT = "key_is_from_payment"
        const val KEY_TRANSACTION_ID = "key_transaction_id"
    }

    private var isFromPayment = false
    /**
     * Stays empty if neither the extra nor a deep link supplies an id, and the load is then
     * requested with an empty string.
     */
    private var transactionId = ""

    /**
     * Lazy, so it is built on first use in initViews. The callback gets the clicked LabelValue and
     * puts its value on the clipboard as plain text under its label, then confirms with a success
     * snackbar.
     */
    private val labelValueAdapter: LabelValueAdapter by lazy {
        LabelValueAdapter(this, arrayListOf()) { item ->
            val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            val clip = ClipData.newPlainText(item.label, item.value)
            clipboard.setPrimaryClip(clip)

            showSnackBar(getString(R.string.message_copied), SnackBarStatus.SUCCESS, null)
        }
    }

    override fun inflateBinding(): ViewBinding =
        ActivityTransactionDetailBinding.inflate(layoutInflater)

    override fun initAction() =
        with(screen) {
            btnClose.onClick {
                // After a payment, closing goes to the scanner rather than back through the
                // payment screens; either way this activity finishes.
                if (isFromPayment) {
                    startActivity(
                        Intent(
                            this@TransactionDetailActivity,
                            ScanQrisCameraActivity::class.java
                        )
                    )
                    finish()
                } else {
                    finish()
                }
            }

            btnRefresh.onClick {
                viewModel.loadDetailTransaction(transactionId)
            }
        }

    override fun initData() {
        // A missing intent or missing extra falls back to false and to an empty id.
        isFromPayment = intent?.getBooleanExtra(KEY_IS_FROM_PAYMENT, false) ?: false
        transactionId = intent?.getStringExtra(KEY_TRANSACTION_ID) ?: ""

        val intentData = intent?.data
        if (intentData.isNotNull()) {
            // A deep-link query parameter overrides the extra; a link without transactionId keeps
            // the extra's id.
            intentData?.getQueryParameter("transactionId")?.let { transactionId = it }
        }
    }

    override fun initObservers() {
        // The first callback shows the loader and the next two hide it. The third renders the
        // loaded detail, and the last shows the error message as an error snackbar.
        observe(
            viewModel.detailLiveData,
            {
                showLoading()
            },
            {
                hideLoading()
            },
            {
                hideLoading()

                // Clearing first means a refresh replaces the rows instead of appending a second
                // set.
                labelValueAdapter.clearItems()

                val status = it.status
                // The timestamp is treated as seconds and scaled to milliseconds for formatMillis,
                // so 1700000000 becomes 1700000000000. If formatting yields null, the date row
                // shows an empty value.
                val timestamp = it.timestamp.toLong() * 1000

                // Five rows in a fixed order: status, merchant, payment method, date and
                // transaction id. Only the status row gets a status-driven icon, color and
                // semibold style, and only the id row carries the copy icon.
                val listOfItem = mutableListOf(
                    LabelValue(
                        icon = when (status) {
                            TransactionStatus.SUCCESS -> R.drawable.ic_check_circle
                            TransactionStatus.PENDING -> R.drawable.ic_pending
                            else -> R.drawable.ic_failed_circle
                        },
                        valueTextColor = when (status) {
                            TransactionStatus.SUCCESS -> R.color.colorSuccess
                            TransactionStatus.PENDING -> R.color.colorWarning
                            else -> R.color.colorError
                        },
                        label = getString(R.string.label_status),
                        valueTextStyle = R.style.MrtJText_SemiBold_14,
                        value = getString(status.statusName)
                    ), LabelValue(
                        value = it.merchantName,
                        label = getString(R.string.label_merchant)
                    ), LabelValue(
                        value = it.paymentMethod,
                        label = getString(R.string.label_payment_method)
                    ), LabelValue(
                        label = getString(R.string.label_date),
                        value = formatMillis(
                            timestamp,
                            "dd MMM yyyy, hh:mm a",
                            getIndonesianLocale()
                        ) ?: ""
                    ), LabelValue(
                        value = it.transactionId,
                        label = getString(R.string.label_transaction_id),
                        icon = R.drawable.ic_copy
                    )
                )

                labelValueAdapter.addItems(listOfItem)

                // The pending branch below never reassigns this, so a pending transaction keeps
                // the warning color.
                var backgroundTrx = R.color.colorWarning
                // The header is chosen by comparing localized strings, not the enum, so it depends
                // on status.statusName returning the same resources as label_status_success and
                // label_status_pending. Anything else falls to the failed look.
                val resourceStatus = when (getString(status.statusName)) {
                    getString(R.string.label_status_success) -> {
                        // A successful transaction gets the primary color for the header, not the
                        // colorSuccess used for the status row's text.
                        backgroundTrx = R.color.colorPrimary
                        R.drawable.ic_trx_success
                    }
                    getString(R.string.label_status_pending) -> R.drawable.ic_trx_pending
                    else -> {
                        backgroundTrx = R.color.colorError
                        R.drawable.ic_trx_failed
                    }
                }

                with(screen) {
                    imgStatus.setImageResource(resourceStatus)

                    parentContainer.setBackgroundColor(
                        ContextCompat.getColor(
                            this@TransactionDetailActivity,
                            backgroundTrx
                        )
                    )

                    // The status bar is painted the same color as the header so the two match.
                    window?.statusBarColor =
                        ContextCompat.getColor(this@TransactionDetailActivity, backgroundTrx)

                    // Refresh appears only while a transaction is pending. A refresh reloads
                    // through the same observer, so a new status hides the button again.
                    if (status == TransactionStatus.PENDING) {
                        btnRefresh.show()
                    } else {
                        btnRefresh.hide()
                    }
                }

                // The container is shown only after a successful load, once its content and color
                // are set.
                screen.parentContainer.show()

                // The same amount fills three views, all formatted as Rupiah.
                screen.tvPaymentTotal.text = it.amount.toDouble().formatRupiah()
                screen.tvAmount.text = it.amount.toDouble().formatRupiah()
                screen.tvTotal.text = it.amount.toDouble().formatRupiah()
            },
            { _, message ->
                hideLoading()

                showSnackBar(message.toString(), SnackBarStatus.ERROR, null)
            }
        )
    }

    override fun initProcess() {
        // First load, run with the id that initData resolved.
        viewModel.loadDetailTransaction(transactionId)
    }

    override fun initViews() {
        with(screen.rvDetails) {
            // The adapter is set once here. Later loads only clear its items and add new ones.
            adapter = labelValueAdapter
            addItemDecoration(LinearVerticalDividerDecoration(12, 0))
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // From a payment the camera screen is opened on top; either way this screen finishes.
        if (isFromPayment) {
            startActivity(Intent(this, ScanQrisCameraActivity::class.java))
        }
        // super.onBackPressed is not called, so this finish is the only back action.
        finish()
    }
}
