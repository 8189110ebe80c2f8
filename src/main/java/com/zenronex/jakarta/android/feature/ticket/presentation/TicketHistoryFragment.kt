/*
 * Shows a paged list of either ticket activity history or subscription history for a date range,
 * chosen by a type string read from the fragment arguments. readArguments fills the type and date
 * bounds, and initViews uses them to pick one of two adapters, register this fragment as their
 * load-more listener and request the first page. Later pages come through onLoadMore, which sends
 * the adapter's offset and size to the same view-model fetch. initObservers sends each result
 * either to the adapter footer or to the full-screen state view, based on the view model's loading
 * flag. historyType must be set before initViews runs, because the adapter choice and the first
 * fetch both read it.
 */
package com.zenronex.jakarta.android.feature.ticket.presentation

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.zenronex.jakarta.R
import com.zenronex.jakarta.android.databinding.FragmentTicketHistoryBinding
import com.zenronex.jakarta.android.feature.ticket.presentation.adapter.SubscriptionHistoryAdapter
import com.zenronex.jakarta.android.feature.ticket.presentation.adapter.TicketHistoryAdapter
import com.zenronex.jakarta.android.feature.ticket.viewmodel.TicketViewModel
import com.zenronex.jakarta.android.library.ui.custom.recyclerview.LinearVerticalDividerDecoration
import com.zenronex.jakarta.android.utillities.utils.showMrtJEmptyState
import com.zenronex.jakarta.android.utillities.utils.showMrtJErrorState
import com.zenbevex.nucleo.presentation.adapter.OnLoadMoreListener
import com.zenbevex.nucleo.utils.extensions.showContent
import com.zenbevex.nucleo.utils.extensions.showLoadingState
import com.zenbevex.nucleosnucleo.presentation.viewbinding.NucleoFragment
import com.zenbevex.utils.exts.observe
import com.zenbevex.utils.exts.orZero
import org.koin.androidx.viewmodel.ext.android.viewModel

class TicketHistoryFragment : NucleoFragment(), OnLoadMoreListener {

    /**
     * Both bounds stay 0 when the arguments omit them, and they are passed unchanged to every
     * fetch.
     */
    private var startDate: Long = 0L
    private var endDate: Long = 0L
    private val viewModel: TicketViewModel by viewModel()
    /**
     * Size of the first request, the adapters' limit and offset, and the cut-off for ending
     * paging: a later page with fewer than 5 items stops further loads.
     */
    private val pageSize = 5
    /**
     * Only the exact value "TICKET_HISTORY_TAG" selects the ticket path; any other value,
     * including the empty default, selects subscriptions.
     */
    private var historyType: String = ""
    /**
     * Lazy because requireContext needs an attached fragment; initViews touches both adapters, so
     * both are built whichever type is shown.
     */
    private val _ticketAdapter: TicketHistoryAdapter by lazy {
    TicketHistoryAdapter(requireContext(), arrayListOf())
    }
    private val _subscriptionInvoiceAdapter: SubscriptionHistoryAdapter by lazy {
        SubscriptionHistoryAdapter(requireContext(), arrayListOf())
    }

    /**
     * The next page from offset, pageSize items long.
     */
    override fun onLoadMore(offset: Int, pageSize: Int) {
        // Sends to the same fetch as initData, so paging stays on the feed chosen at start-up.
        if (historyType == "TICKET_HISTORY_TAG") {
            viewModel.fetchActivityHistory(
                startIndex = offset,
                pageSize = pageSize,
                startDate = startDate,
                endDate = endDate
            )
        } else {
            viewModel.fetchSubscriptionHistory(
                startIndex = offset,
                pageSize = pageSize,
                startDate = startDate,
                endDate = endDate
            )
        }
    }

    /**
     * In this overload savedCount is used as the page size, and the RecyclerView argument is not
     * used.
     */
    override fun onLoadMore(offset: Int, savedCount: Int, view: RecyclerView) {
        if (historyType == "TICKET_HISTORY_TAG") {
            viewModel.fetchActivityHistory(
                startIndex = offset,
                pageSize = savedCount,
                startDate = startDate,
                endDate = endDate
            )
        } else {
            viewModel.fetchSubscriptionHistory(
                startIndex = offset,
                pageSize = savedCount,
                startDate = startDate,
                endDate = endDate
            )
        }
    }

    override fun inflateBinding(
        layoutInflater: LayoutInflater,
        parent: ViewGroup?,
        attachToParent: Boolean
    ): ViewBinding = FragmentTicketHistoryBinding.inflate(layoutInflater, parent, attachToParent)

    override fun readArguments() {
        // A missing bundle or key gives the empty string, which leads to the subscription path.
        historyType = arguments?.getString("key_ticket_history_type").orEmpty()
        // Bundle.getLong already returns 0 for a missing key, and orZero covers arguments being
        // null.
        startDate = arguments?.getLong("key_ticket_history_start_date").orZero()
        endDate = arguments?.getLong("key_ticket_history_end_date").orZero()
    }

    override fun initObservers() {
        // Later pages update the adapter footer; the first page drives the full-screen state view.
        observe(
            viewModel.activityHistory,
            onLoading = {
                if (viewModel.isActivityHistoryLoading) {
                    // When the flag is set the request counts as a later page, so only the footer
                    // spinner shows and the list stays visible.
                    _ticketAdapter.showLoadMoreLoading()
                } else {
                    (binding as FragmentTicketHistoryBinding).msvTicketHistory.showLoadingState()
                }
            },
            onEmpty = {
                if (viewModel.isActivityHistoryLoading) {
                    // An empty later page ends paging but keeps the rows already loaded.
                    _ticketAdapter.disableLoadMore()
                } else {
                    // Clearing first stops old rows from staying in the adapter behind the empty
                    // state.
                    _ticketAdapter.clearItems()
                    (binding as FragmentTicketHistoryBinding).msvTicketHistory.showMrtJEmptyState(
                        title = getString(R.string.label_ticket_history_empty),
                        message = getString(R.string.label_ticket_history_empty_desc),
                        imageRes = R.drawable.img_marti_history_empty
                    )
                }
            },
            onSuccess = {
                if (viewModel.isActivityHistoryLoading) {
                    _ticketAdapter.hideLoadMoreLoading()
                    _ticketAdapter.addItems(it)
                    // With pageSize 5, a page of 3 items turns paging off at once, while a full
                    // page of 5 leaves it on, and an empty next page ends it through onEmpty.
                    if (it.size < pageSize) {
                        _ticketAdapter.disableLoadMore()
                    }
                } else {
                    (binding as FragmentTicketHistoryBinding).msvTicketHistory.showContent()
                    // Resetting before the new items arrive turns paging back on for a fresh first
                    // page after an earlier short or empty page.
                    _ticketAdapter.resetLoadMore()
                    _ticketAdapter.clearItems()
                    _ticketAdapter.setItems(it)
                }
            },
            onError = { _, _ ->
                if (viewModel.isActivityHistoryLoading) {
                    // A failed later page shows an error in the footer and keeps the loaded list.
                    _ticketAdapter.showLoadMoreError()
                } else {
                    _ticketAdapter.clearItems()
                    (binding as FragmentTicketHistoryBinding).msvTicketHistory.showMrtJErrorState(
                        title = getString(R.string.message_error_history),
                        message = getString(R.string.message_error_history_desc),
                        imageRes = R.drawable.img_marti_failed_load
                    )
                }
            }
        )

        // Same handling as the ticket feed, using the subscription adapter and its own loading
        // flag.
        observe(
            viewModel.subscriptionHistory,
            onLoading = {
                if (viewModel.isSubscriptionHistoryLoading) {
                    _subscriptionInvoiceAdapter.showLoadMoreLoading()
                } else {
                    (binding as FragmentTicketHistoryBinding).msvTicketHistory.showLoadingState()
                }
            },
            onEmpty = {
                if (viewModel.isSubscriptionHistoryLoading) {
                    _subscriptionInvoiceAdapter.disableLoadMore()
                } else {
                    _subscriptionInvoiceAdapter.clearItems()
                    (binding as FragmentTicketHistoryBinding).msvTicketHistory.showMrtJEmptyState(
                        title = getString(R.string.label_ticket_history_empty),
                        message = getString(R.string.label_ticket_history_empty_desc),
                        imageRes = R.drawable.img_marti_history_empty
                    )
                }
            },
            onSuccess = {
                if (viewModel.isSubscriptionHistoryLoading) {
                    _subscriptionInvoiceAdapter.hideLoadMoreLoading()
                    _subscriptionInvoiceAdapter.addItems(it)
                    // Compares against the fragment's pageSize even when onLoadMore asked for
                    // savedCount items.
                    if (it.size < pageSize) {
                        _subscriptionInvoiceAdapter.disableLoadMore()
                    }
                } else {
                    (binding as FragmentTicketHistoryBinding).msvTicketHistory.showContent()
                    _subscriptionInvoiceAdapter.resetLoadMore()
                    _subscriptionInvoiceAdapter.clearItems()
                    _subscriptionInvoiceAdapter.setItems(it)
                }
            },
            onError = { _, _ ->
                if (viewModel.isSubscriptionHistoryLoading) {
                    _subscriptionInvoiceAdapter.showLoadMoreError()
                } else {
                    _subscriptionInvoiceAdapter.clearItems()
                    (binding as FragmentTicketHistoryBinding).msvTicketHistory.showMrtJErrorState(
                        title = getString(R.string.message_error_history),
                        message = getString(R.string.message_error_history_desc),
                        imageRes = R.drawable.img_marti_failed_load
                    )
                }
            }
        )
    }

    /**
     * Asks for the first page from index INITIAL_PAGE with pageSize items for the selected feed.
     */
    private fun initData() {
        if (historyType == "TICKET_HISTORY_TAG") {
            viewModel.fetchActivityHistory(
                startIndex = INITIAL_PAGE,
                pageSize = pageSize,
                startDate = startDate,
                endDate = endDate
            )
        } else {
            viewModel.fetchSubscriptionHistory(
                startIndex = INITIAL_PAGE,
                pageSize = pageSize,
                startDate = startDate,
                endDate = endDate
            )
        }
    }

    override fun initViews() {
        (binding as FragmentTicketHistoryBinding).rvTicketHistory.apply {
            layoutManager = LinearLayoutManager(requireContext())
            // Only one adapter is attached, and it follows the same historyType test used for
            // fetching.
            adapter =
                if (historyType == "TICKET_HISTORY_TAG") _ticketAdapter else _subscriptionInvoiceAdapter
            addItemDecoration(
                LinearVerticalDividerDecoration(
                    16,
                    16
                )
            )
        }
        // The offset starts at pageSize because the first fetch already covered indices 0 to 4, so
        // the next page begins at 5.
        _ticketAdapter.apply {
            limit = pageSize
            offset = pageSize
            setupScrollListener((binding as FragmentTicketHistoryBinding).rvTicketHistory)
            onLoadMoreListener = this@TicketHistoryFragment
        }
        // Both adapters put a scroll listener on the same RecyclerView; onLoadMore chooses the
        // fetch by historyType, not by which adapter called it.
        _subscriptionInvoiceAdapter.apply {
            limit = pageSize
            offset = pageSize
            setupScrollListener((binding as FragmentTicketHistoryBinding).rvTicketHistory)
            onLoadMoreListener = this@TicketHistoryFragment
        }
        // Runs last so the adapters already have their listeners when the first results arrive.
        initData()
    }

    companion object {

        /**
         * Start index of the first request, used only by initData.
         */
        const val INITIAL_PAGE = 0
    }
}
