/*
 * Shows Martipay transaction history for a chosen date range, which starts as today's date for
 * both ends. Each date is kept in two forms: a display string, used by the date sheet and the
 * field, and an API string, sent with every history request. initProcess loads history with
 * whatever API dates are stored, so those must already be set, as initData does. initObservers
 * maps the view model's loading, empty, content and error states onto the state view. Picking a
 * new range stores both forms of each date and reloads, and tapping a row opens its transaction
 * detail.
 */
package com.zenronex.jakarta.android.feature.martipay.presentation

import android.content.Intent
import androidx.activity.addCallback
import androidx.viewbinding.ViewBinding
import com.zenronex.jakarta.R
import com.zenronex.jakarta.android.base.MrtJActivity
import com.zenronex.jakarta.android.databinding.ActivityHistoryMartipayBinding
import com.zenronex.jakarta.android.feature.home.presentation.MainActivity
import com.zenronex.jakarta.android.feature.martipay.presentation.adapter.TransactionsAdapter
import com.zenronex.jakarta.android.feature.martipay.viewmodel.QrisViewModel
import com.zenronex.jakarta.android.feature.ticket.presentation.bottomsheet.DateBottomSheetDialogFragment
import com.zenronex.jakarta.android.utillities.utils.getTodayDate
import com.zenronex.jakarta.android.utillities.utils.setupToolbar
import com.zenronex.jakarta.android.utillities.utils.showLoadingState
import com.zenronex.jakarta.android.utillities.utils.showMrtJEmptyState
import com.zenronex.jakarta.android.utillities.utils.showMrtJErrorState
import com.zenbevex.nucleo.utils.extensions.showContentState
import com.zenbevex.utils.exts.observeState
import com.zenbevex.utils.exts.setSafeOnClickListener
import com.zenbevex.utils.exts.toApiDate
import org.koin.androidx.viewmodel.ext.android.viewModel

class HistoryMartipayActivity : MrtJActivity() {

    companion object {}

    /**
     * Read from the launching intent; when true, back opens MainActivity instead of finishing this
     * screen.
     */
    private var isFromPayment = false

    /**
     * Display-form dates, passed back into the date sheet so it opens on the current range.
     */
    private var startDate = ""
    /**
     * API-form dates; if conversion returns null they become empty strings and are sent as-is.
     */
    private var startDateApi = ""
    private var endDate = ""
    private var endDateApi = ""

    private val viewModel by viewModel<QrisViewModel>()

    /**
     * Built lazily once, so the RecyclerView and the observer both work on the same adapter
     * instance.
     */
    private val transactionsAdapter by lazy {
        TransactionsAdapter(this) { item ->
            val intent = Intent(this, TransactionDetailActivity::class.java)
            intent.putExtra("key_transaction_id", item.transactionId)
            // A detail opened from history always gets false for the payment flag, whatever this
            // screen was launched with.
            intent.putExtra("key_is_from_payment", false)
            startActivity(intent)
        }
    }

    /** The inherited binding as this screen's binding class. */
    private val screen get() = binding as ActivityHistoryMartipayBinding

    override fun inflateBinding(): ViewBinding =
        ActivityHistoryMartipayBinding.inflate(layoutInflater)

    override fun initAction() {
        with(screen) {
            btnChooseDateTransaction.setSafeOnClickListener {
                DateBottomSheetDialogFragment.newInstance(
                    startDate,
                    endDate,
                    false
                ) { selectedStart, selectedEnd ->
                    etDateTransaction.setText(
                        getString(R.string.format_date_range, selectedStart, selectedEnd)
                    )
                    tvTransactionChooseDateTitle.setText(getString(R.string.label_transaction_date))
                    startDate = selectedStart
                    endDate = selectedEnd
                    // Both API dates are recomputed here so the reload below uses the newly picked
                    // range rather than the initial today values.
                    startDateApi = getAppLocale().toApiDate(selectedStart) ?: ""
                    endDateApi = getAppLocale().toApiDate(selectedEnd) ?: ""
                    viewModel.loadHistoryTransactions(startDateApi, endDateApi, getAppLocale())
                }.show(supportFragmentManager)
            }
        }
    }

    override fun initData() {
        isFromPayment = intent.getBooleanExtra("key_is_from_payment", false)
        startDate = getTodayDate()
        endDate = getTodayDate()
        startDateApi = getAppLocale().toApiDate(startDate) ?: ""
        endDateApi = getAppLocale().toApiDate(endDate) ?: ""

        // Only a hint is set at start; real text appears after the user picks a range.
        screen.etDateTransaction.setHint(getString(R.string.format_date_range, startDate, endDate))
    }

    override fun initObservers() {
        observeState(viewModel.historyLiveData, {
            screen.msvTransactionState.showLoadingState()
        }, {
            screen.msvTransactionState.showMrtJEmptyState(
                getString(R.string.label_ticket_history_empty),
                getString(R.string.label_description_transaction_empty),
                R.drawable.img_marti_history_empty
            )
        }, { items ->
            transactionsAdapter.clearItems()
            transactionsAdapter.addItems(items)
            screen.msvTransactionState.showContentState()
        }, { _, _ ->
            screen.msvTransactionState.showMrtJErrorState(
                getString(R.string.message_error_history),
                getString(R.string.message_error_history_desc),
                R.drawable.img_marti_failed_load
            )
        })
    }

    override fun initProcess() {
        viewModel.loadHistoryTransactions(startDateApi, endDateApi, getAppLocale())
    }

    override fun initUI() {
        setupToolbar(
            screen.toolbarHistoryMartipay.toolbar,
            getString(R.string.history_martipay),
            false,
            getColor(R.color.colorPrimary)
        )
        // Attaching the adapter here lets later content states fill the list.
        screen.rvTransactionList.adapter = transactionsAdapter

        // Replaces the default back behaviour: without the payment flag it just finishes,
        // otherwise it launches MainActivity.
        onBackPressedDispatcher.addCallback {
            if (isFromPayment) {
                MainActivity.start(this@HistoryMartipayActivity)
            } else {
                finish()
            }
        }
    }
}
