/*
 * Shows the signed-in user's active tickets and the flows that start from them: changing a
 * ticket's destination, showing its QR code, checking for pending tickets and opening the ticket
 * history. Each time the screen resumes it sends a logged-out user to login, and otherwise asks
 * TicketViewModel for tickets and the pending-ticket count. Three observers on the view model's
 * streams drive the multi-state list view, the pull-to-refresh spinner and the pending-ticket
 * banner. The adapter's click callbacks open dialogs and bottom sheets through this fragment's
 * childFragmentManager, and the QR sheets hand results back through callbacks set on their classes
 * before they are shown.
 */
package com.zenronex.jakarta.android.feature.home.presentation.ticket

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewbinding.ViewBinding
import com.zenronex.jakarta.R
import com.zenronex.jakarta.android.core.data.account.AccountManager
import com.zenronex.jakarta.android.databinding.FragmentTicketBinding
import com.zenronex.jakarta.android.feature.home.presentation.MainActivity
import com.zenronex.jakarta.android.feature.home.presentation.home.StationBottomSheetDialogFragment
import com.zenronex.jakarta.android.feature.membership.presentation.login.LoginActivity
import com.zenronex.jakarta.android.feature.ticket.domain.model.Ticket
import com.zenronex.jakarta.android.feature.ticket.presentation.BuyTicketActivity
import com.zenronex.jakarta.android.feature.ticket.presentation.TicketHistoryActivity
import com.zenronex.jakarta.android.feature.ticket.presentation.adapter.TicketActiveAdapter
import com.zenronex.jakarta.android.feature.ticket.presentation.bottomsheet.QrBottomSheetDialogFragment
import com.zenronex.jakarta.android.feature.ticket.presentation.bottomsheet.QrConfirmationBottomSheetDialogFragment
import com.zenronex.jakarta.android.feature.ticket.presentation.model.BuyTicket
import com.zenronex.jakarta.android.feature.ticket.viewmodel.TicketViewModel
import com.zenronex.jakarta.android.library.ui.custom.recyclerview.LinearVerticalDividerDecoration
import com.zenronex.jakarta.android.utillities.enums.SnackBarStatus
import com.zenronex.jakarta.android.utillities.utils.boldSpan
import com.zenronex.jakarta.android.utillities.utils.setupFragmentToolbar
import com.zenronex.jakarta.android.utillities.utils.showMrtJDialogInformation
import com.zenronex.jakarta.android.utillities.utils.showMrtJDialogMessage
import com.zenronex.jakarta.android.utillities.utils.showMrtJEmptyState
import com.zenronex.jakarta.android.utillities.utils.showMrtJErrorState
import com.zenbevex.nucleo.utils.extensions.showContentState
import com.zenbevex.nucleo.utils.extensions.showLoadingState
import com.zenbevex.nucleosnucleo.presentation.viewbinding.NucleoFragment
import com.zenbevex.utils.exts.getColorCompat
import com.zenbevex.utils.exts.gone
import com.zenbevex.utils.exts.isVisible
import com.zenbevex.utils.exts.observe
import com.zenbevex.utils.exts.onClick
import com.zenbevex.utils.exts.visible
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import timber.log.Timber

/**
 * Every hook here casts binding to FragmentTicketBinding, which holds because inflateBinding is
 * the only place the binding is created and it always returns that type.
 */
class TicketFragment : NucleoFragment() {
    /**
     * The view model comes from Koin and is scoped to this fragment, so its streams are observed
     * with viewLifecycleOwner below.
     */
    private val viewModel: TicketViewModel by viewModel()
    /**
     * Read only in onResume to decide between opening login and loading tickets.
     */
    private val accountManager: AccountManager by inject()

    /**
     * Created lazily so requireContext runs on first access in initViews, after the fragment is
     * attached; it starts with an empty list that the tickets observer fills.
     */
    private val ticketAdapterDelegate: TicketActiveAdapter by lazy {
        TicketActiveAdapter(
            requireContext(),
            arrayListOf(),
            onItemClick = { ticket ->
                requireContext().showMrtJDialogMessage(
                    title = getString(R.string.title_change_station_destination),
                    description = getString(R.string.message_change_station_destination),
                    negativeText = getString(R.string.action_cancel),
                    positiveText = getString(R.string.action_change),
                    positiveButtonListener = {
                        val arg = Bundle().apply {
                            // The sheet receives its title, the ticket id, a true flag and the
                            // ticket's start station as the preselected value, all under fixed
                            // bundle keys.
                            putString(
                                "key_bottom_sheet_title",
                                getString(R.string.title_station_destination)
                            )
                            putString("key_bottom_sheet_data", ticket.ticketId)
                            putBoolean("key_bottom_sheet_boolean", true)
                            putParcelable("key_bottom_sheet_selected", ticket.startStation)
                        }
                        StationBottomSheetDialogFragment().apply {
                            // When a new destination is picked, BuyTicketActivity opens for the
                            // same start station; both ticket and total price take station.price,
                            // hasDiscount is false, and the sheet's request id and the ticket id
                            // go along so the purchase counts as a destination change.
                            setCallbacks(
                                onChangeStationSelected = { requestId, station ->
                                    BuyTicketActivity.start(
                                        this@TicketFragment.requireContext(),
                                        buyTicket = BuyTicket(
                                            departureStation = ticket.startStation,
                                            destinationStation = station,
                                            ticketPrice = station.price,
                                            totalPrice = station.price,
                                            isChangeDestination = true,
                                            changeDestinationRequestId = requestId,
                                            ticketId = ticket.ticketId,
                                            discount = station.discount,
                                            unitPrice = station.unitPrice,
                                            signature = station.signature,
                                            hasDiscount = false,
                                        )
                                    )
                                }
                            )
                            // Arguments are attached before show so they are already there when
                            // the sheet is created.
                            arguments = arg
                            show(this@TicketFragment.childFragmentManager)
                        }
                    },
                )
            },
            onTapClick = ::setTapAction
        )
    }

    companion object

    private var pendingTicketCount = 0

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        attachToParent: Boolean
    ): ViewBinding {
        return FragmentTicketBinding.inflate(inflater, container, attachToParent)
    }

    override fun readArguments() {
        //empty state
    }

    override fun initAction() {
        (binding as FragmentTicketBinding).apply {
            // Pull-to-refresh only starts a fetch; the spinner is stopped in the empty, success
            // and error branches of the tickets observer, not here.
            srlTicket.setOnRefreshListener {
                reloadTickets()
            }
            btnCheckPendingTicket.setOnClickListener {
                // The answer arrives through the pendingTicketCheck observer, which swaps this
                // button for the loading animation while the check runs.
                viewModel.checkTicketIssued()
            }
            btnHistory.onClick {
                TicketHistoryActivity.start(requireContext())
            }
        }
    }

    /**
     * Runs on every resume, including after returning from BuyTicketActivity, history or login, so
     * the list and pending count stay current without a manual refresh.
     */
    override fun onResume() {
        super.onResume()
        if (!accountManager.isLoggedIn()) {
            // A logged-out user is sent to login and nothing is fetched, so the list keeps
            // whatever state it last showed.
            LoginActivity.start(requireContext())
        } else {
            reloadTickets()
            viewModel.fetchPendingTicketCount()
        }
    }

    override fun initObservers() {
        (binding as FragmentTicketBinding).apply {
            // An empty result shows an empty state whose action switches MainActivity to the home
            // tab to buy a ticket.
            viewLifecycleOwner
                .observe(
                    viewModel.tickets,
                    onLoading = {
                        msvTicket.showLoadingState()
                    },
                    onEmpty = {
                        srlTicket.isRefreshing = false
                        msvTicket.showMrtJEmptyState(
                            title = getString(R.string.message_ticket_empty),
                            message = getString(R.string.message_ticket_empty_desc),
                            imageRes = R.drawable.img_marti_ticket_empty,
                            action = Pair(getString(R.string.action_buy_ticket)) {
                                (requireActivity() as MainActivity)
                                    .selectNavigationItem(R.id.navigationHome)
                            }
                        )
                    },
                    onSuccess = { response ->
                        msvTicket.showContentState()
                        srlTicket.isRefreshing = false

                        ticketAdapterDelegate.apply {
                            // Clearing before adding makes each load replace the list instead of
                            // appending, so repeated resumes never duplicate tickets.
                            clearItems()
                            addItems(response)
                        }
                    },
                    onError = { _, message ->
                        srlTicket.isRefreshing = false
                        msvTicket.showMrtJErrorState(
                            title = getString(R.string.message_error_generic),
                            message = message.orEmpty(),
                            action = Pair(getString(R.string.action_try_again)) {
                                // Retry calls the same fetch as reloadTickets, so the loading
                                // state shows again first.
                                viewModel.fetchTickets()
                            }
                        )
                    }
                )

            // The banner is hidden while the count loads and shown only for a positive count; for
            // example 3 shows the pending message with "3" in bold, while 0 hides it.
            viewLifecycleOwner
                .observe(
                    viewModel.pendingTicketCount,
                    onLoading = {
                        if (containerPendingTicket.isVisible()){
                            // Hiding during loading keeps a stale count from showing while a new
                            // one is fetched.
                            containerPendingTicket.gone()
                        }
                    },
                    onSuccess = { pendingTicket ->
                        if (pendingTicket > 0){
                            containerPendingTicket.visible()
                            pendingTicketCount = pendingTicket
                            tvPendingTicket.text = getString(
                                R.string.message_ticket_pending_count,
                                pendingTicket
                            ).boldSpan(pendingTicket.toString())
                        } else {
                            containerPendingTicket.gone()
                        }
                    },
                    onError = { throwable, message ->
                        throwable?.printStackTrace()
                        if (Timber.treeCount > 0) {
                            // Logging happens only when a Timber tree is planted; the error is
                            // otherwise only printed, and the banner keeps its current state.
                            Timber.e(message.orEmpty())
                        }
                    }
                )

            viewLifecycleOwner
                .observe(
                    viewModel.pendingTicketCheck,
                    onLoading = {
                        if (containerPendingTicket.isVisible()){
                            // The animation replaces the button only while the banner is visible;
                            // every later branch, whether issued, not issued or error, shows the
                            // button again and hides the animation.
                            btnCheckPendingTicket.gone()
                            lottiePendingTicket.visible()
                        }
                    },
                    onSuccess = { issued ->
                        if (issued){
                            // An issued ticket removes the banner, confirms with a success
                            // snackbar and reloads the list so the new ticket appears.
                            containerPendingTicket.gone()
                            btnCheckPendingTicket.visible()
                            lottiePendingTicket.gone()
                            val message = getString(R.string.message_ticket_issued)
                            (requireActivity() as MainActivity).showSnackBar(message, SnackBarStatus.SUCCESS)
                            reloadTickets()
                        } else {
                            // A ticket that is not yet issued, like a failed check, leaves the
                            // banner visible and explains through the still-pending dialog.
                            btnCheckPendingTicket.visible()
                            lottiePendingTicket.gone()
                            showPendingTicketDialog()
                        }
                    },
                    onError = { throwable, message ->
                        btnCheckPendingTicket.visible()
                        lottiePendingTicket.gone()
                        throwable?.printStackTrace()
                        if (Timber.treeCount > 0) {
                            Timber.e(message.orEmpty())
                        }
                        showPendingTicketDialog()
                    }
                )
        }
    }

    /**
     * A single close-button information dialog shared by the not-issued and error branches of the
     * pending check.
     */
    private fun showPendingTicketDialog() {
        requireContext().showMrtJDialogInformation(
            getString(R.string.title_ticket_still_pending),
            getString(R.string.message_ticket_still_pending),
            getString(R.string.action_close)
        )
    }

    override fun initViews() {
        (binding as FragmentTicketBinding).apply {
            // The false argument and primary color are passed straight to the shared toolbar
            // helper for this screen's title bar.
            setupFragmentToolbar(
                layoutToolbarTicket.toolbar,
                getString(R.string.title_ticket),
                false,
                requireContext().getColorCompat(R.color.colorPrimary)
            )

            rvTicket.run {
                // Accessing the adapter here is its first use, which triggers the lazy
                // construction while a context is available.
                adapter = ticketAdapterDelegate
                layoutManager = LinearLayoutManager(requireContext())
                addItemDecoration(LinearVerticalDividerDecoration(24, 16))
            }
        }
    }

    /**
     * The one reload entry point, used by pull-to-refresh, onResume and a successful pending
     * check.
     */
    private fun reloadTickets() {
        viewModel.fetchTickets()
    }

    /**
     * Called by the adapter's tap callback; it sets the close listener first, then shows the QR
     * sheet for the tapped ticket.
     */
    private fun setTapAction(ticket: Ticket) {
        // The listener is set on the class, not on an instance, so each tap replaces the one from
        // the previous tap.
        QrBottomSheetDialogFragment.onCloseListener = {
            // Refresh the screen once the confirmation sheet is dismissed
            QrConfirmationBottomSheetDialogFragment.dismissCallback = {
                onResume()
            }
            QrConfirmationBottomSheetDialogFragment().apply {
                // The boolean the QR sheet passes to its close listener is forwarded unchanged to
                // the confirmation sheet.
                arguments = Bundle().apply {
                    putBoolean("key_bottom_sheet_data", it)
                }
                // When the confirmation sheet is dismissed, its callback calls onResume, which
                // repeats the login check and reloads tickets and the pending count.
                show(this@TicketFragment.childFragmentManager)
            }
        }
        QrBottomSheetDialogFragment().apply {
            // The whole Ticket is passed as a Parcelable so the QR sheet can show it without
            // fetching it again.
            arguments = Bundle().apply {
                putParcelable("key_bottom_sheet_data", ticket)
            }
            show(this@TicketFragment.childFragmentManager)
        }
    }
}
