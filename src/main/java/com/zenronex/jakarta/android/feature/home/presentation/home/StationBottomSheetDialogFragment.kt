/*
 * A station picker in a bottom sheet. In the normal flow it has two steps: the user picks a
 * departure, then picks a destination from a priced list. In ticket-change mode it shows a list of
 * new destinations fetched for one ticket instead. readArguments fills the fields, and initContent
 * chooses which view-model fetch runs and subscribes to three state streams; each stream refills
 * the same adapter and state view. renderContent then binds the list and its divider.
 * selectedStation marks the step: picking a departure sets it and reruns initContent and
 * renderContent, and the change-station button clears it and reruns them.
 */
package com.zenronex.jakarta.android.feature.home.presentation.home

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.zenronex.jakarta.R
import com.zenronex.jakarta.android.databinding.FragmentListBottomSheetBinding
import com.zenronex.jakarta.android.feature.home.presentation.home.adapter.StationAdapter
import com.zenronex.jakarta.android.feature.station.domain.model.Station
import com.zenronex.jakarta.android.feature.station.viewmodel.StationViewModel
import com.zenronex.jakarta.android.feature.ticket.domain.model.TicketChangeStation
import com.zenronex.jakarta.android.feature.ticket.viewmodel.TicketViewModel
import com.zenronex.jakarta.android.library.ui.bottomsheet.ListBottomSheetDialogFragment
import com.zenronex.jakarta.android.library.ui.custom.recyclerview.LinearVerticalDividerDecoration
import com.zenronex.jakarta.android.utillities.utils.getParcelableCompat
import com.zenronex.jakarta.android.utillities.utils.showLoadingState
import com.zenronex.jakarta.android.utillities.utils.showMrtJEmptyState
import com.zenronex.jakarta.android.utillities.utils.showMrtJErrorState
import com.zenbevex.nucleo.utils.extensions.showContent
import com.zenbevex.utils.exts.hide
import com.zenbevex.utils.exts.isNotNull
import com.zenbevex.utils.exts.observeState
import com.zenbevex.utils.exts.setOnClick
import com.zenbevex.utils.exts.show
import org.koin.androidx.viewmodel.ext.android.viewModel

class StationBottomSheetDialogFragment : ListBottomSheetDialogFragment() {

    /**
     * Public, and it feeds two of the observed streams: the full station list and the price list
     * for a chosen departure.
     */
    val stationViewModel: StationViewModel by viewModel()
    private val ticketViewModel: TicketViewModel by viewModel()

    /**
     * The adapter is built on first access, either from renderContent or from a success callback.
     * Its last argument uses the same expression that renderContent later assigns to showPrice on
     * every call.
     */
    private val stationAdapter: StationAdapter by lazy {
        StationAdapter(
            requireContext(),
            arrayListOf(),
            {
                // The ticket-change branch takes precedence. It sends the requestId of the last
                // loaded change list, or an empty string if none has loaded, and it leaves the
                // sheet open.
                if (isTicketChange) {
                    onChangeStationSelected?.invoke(
                        ticketChangeStation?.requestId.orEmpty(), it
                    )
                } else if (selectedStation.isNotNull()) { // select destination
                    // Destination step: the stored departure and the tapped station go to the
                    // caller, and the sheet closes.
                    selectedStation?.let { departure ->
                        onStationSelected?.invoke(
                            departure,
                            it
                        )
                    }
                    dismiss()
                } else { // select departure
                    // The departure is reported at once with a null destination, and then the
                    // sheet switches in place to the destination step.
                    onStationSelected?.invoke(it, null)
                    onStationChanged?.invoke(it)
                    val title = getString(R.string.title_station_destination)
                    // This is assigned before initContent so that initContent takes the
                    // getTicketPrice branch for the departure just picked.
                    selectedStation = it
                    initContent()
                    renderContent()
                    setDestinationView()
                    (binding as FragmentListBottomSheetBinding).tvTitle.text = title
                }
            },
            selectedStation.isNotNull() && !isSubscriptionTicket
        )
    }

    /**
     * null means the departure step. Non-null means the destination step, and this value is the
     * departure.
     */
    private var selectedStation: Station? = null
    private var isTicketChange: Boolean = false
    /**
     * Set only when the change-destination list loads successfully. Its requestId is what the
     * ticket-change click forwards.
     */
    private var ticketChangeStation: TicketChangeStation? = null
    private var ticketId: String? = null
    private var stationList: List<Any> = emptyList()
    /**
     * When true, prices stay hidden even in the destination step.
     */
    private var isSubscriptionTicket: Boolean = false

    /**
     * Nullable callbacks are invoked with ?., so a tap while a callback is unset does nothing.
     */
    private var onStationSelected: ((departure: Station, destination: Station?) -> Unit)? = null
    private var onStationChanged: ((Station) -> Unit)? = null
    private var onChangeStationSelected: ((requestId: String, station: Station) -> Unit)? = null

    companion object {
        /**
         * Only the title, the preselected station and the subscription flag are written here. The
         * ticket-change keys that readArguments reads are not set, so instances made here start in
         * the station-picking flow.
         */
        fun newInstance(
            title: String,
            station: Station?,
            onStationSelected: ((departure: Station, destination: Station?) -> Unit)?,
            isSubscriptionTicket: Boolean = false
        ): StationBottomSheetDialogFragment {
            return StationBottomSheetDialogFragment().apply {
                arguments = Bundle().also { bundle ->
                    bundle.putString("key_bottom_sheet_title", title)
                    bundle.putParcelable("key_bottom_sheet_selected", station)
                    bundle.putBoolean("key_is_subscription_ticket", isSubscriptionTicket)
                }
                // Inside apply, this.onStationSelected is the new fragment's own field, which is
                // still null at this point. The other two callbacks are reset to null.
                setCallbacks(if (onStationSelected.isNotNull()) onStationSelected else this.onStationSelected)
            }
        }
    }

    /**
     * The super call runs first. A missing Boolean key reads as false, and ?: false covers a null
     * arguments bundle.
     */
    override fun readArguments() {
        super.readArguments()
        selectedStation =
            arguments?.getParcelableCompat("key_bottom_sheet_selected", Station::class.java)
        isTicketChange =
            arguments?.getBoolean("key_bottom_sheet_boolean") ?: false
        ticketId = arguments?.getString("key_bottom_sheet_data")
        isSubscriptionTicket =
            arguments?.getBoolean("key_is_subscription_ticket") ?: false
    }

    /**
     * Which fetch runs depends on the mode: ticket change, then a chosen departure (price list),
     * then the full station list.
     */
    override fun initContent() {
        if (isTicketChange) {
            ticketViewModel.fetchChangeDestinationStations(ticketId.orEmpty())
        } else if (selectedStation.isNotNull()) {
            // The !! holds because the branch above has just checked that selectedStation is not
            // null.
            stationViewModel.getTicketPrice(selectedStation!!.id)
        } else {
            stationViewModel.getStations(100)
        }

        // All three observers write to the same state view and adapter, so whichever stream emits
        // last decides what is shown. containerChangeStation is hidden for the plain list and
        // shown for the price and change lists.
        with(binding as FragmentListBottomSheetBinding) {
            // get station list
            observeState(
                stationViewModel.stations,
                doOnLoading = { msvBottomSheet.showLoadingState() },
                doOnEmpty = {
                    msvBottomSheet.showMrtJEmptyState(getString(R.string.message_empty_generic))
                },
                doOnSuccess = { list ->
                    msvBottomSheet.showContent()
                    (binding as FragmentListBottomSheetBinding).containerChangeStation.hide()
                    stationList = list as List<Any>
                    stationAdapter.clearItems()
                    @Suppress("UNCHECKED_CAST")
                    stationAdapter.addItems(list as List<Station>)
                    setDestinationView()
                },
                doOnError = { _, message ->
                    msvBottomSheet.showMrtJErrorState(
                        getString(R.string.message_error_generic),
                        message ?: "",
                        action = Pair(
                            getString(R.string.action_try_again)
                        ) {
                            stationViewModel.getStations(100)
                        }
                    )
                }
            )
            // get price
            observeState(
                stationViewModel.ticketPrice,
                doOnLoading = { msvBottomSheet.showLoadingState() },
                doOnEmpty = {
                    msvBottomSheet.showMrtJEmptyState(getString(R.string.message_empty_generic))
                },
                doOnSuccess = { list ->
                    msvBottomSheet.showContent()
                    (binding as FragmentListBottomSheetBinding).containerChangeStation.show()
                    stationList = list as List<Any>
                    stationAdapter.clearItems()
                    @Suppress("UNCHECKED_CAST")
                    stationAdapter.addItems(list as List<Station>)
                    setDestinationView()
                },
                doOnError = { _, message ->
                    msvBottomSheet.showMrtJErrorState(
                        getString(R.string.message_error_generic),
                        message ?: "",
                        action = Pair(
                            getString(R.string.action_try_again)
                        ) {
                            stationViewModel.getStations(100)
                        }
                    )
                }
            )
            // get destination stations for a ticket change
            observeState(
                ticketViewModel.changeDestinationStations,
                doOnLoading = { msvBottomSheet.showLoadingState() },
                doOnEmpty = {
                    msvBottomSheet.showMrtJEmptyState(getString(R.string.message_empty_generic))
                },
                doOnSuccess = {
                    msvBottomSheet.showContent()
                    (binding as FragmentListBottomSheetBinding).containerChangeStation.show()
                    ticketChangeStation = it
                    stationList = it.items
                    stationAdapter.clearItems()
                    stationAdapter.addItems(
                        it.items.map { item ->
                            val stationData = item.destination
                            // Each change item becomes a Station. A unitPrice of 0.0 gives
                            // unitPrice null with price 0.0, while 5000.0 gives 5000.0 for both
                            // fields.
                            Station(
                                id = stationData.id,
                                name = stationData.name,
                                alias = stationData.alias,
                                lat = stationData.lat,
                                lng = stationData.lng,
                                hasDiscount = item.hasDiscount,
                                unitPrice = item.unitPrice.takeIf { it != 0.0 },
                                price = item.unitPrice,
                                discount = item.discount,
                                signature = item.signature
                            )
                        }
                    )
                    setDestinationView()
                },
                doOnError = { _, message ->
                    msvBottomSheet.showMrtJErrorState(
                        getString(R.string.message_error_generic),
                        message ?: "",
                        action = Pair(
                            getString(R.string.action_try_again)
                        ) {
                            // Retrying after a failed ticket-change load fetches the change list
                            // again.
                            ticketViewModel.fetchChangeDestinationStations(ticketId.orEmpty())
                        }
                    )
                }
            )
        }
    }

    /**
     * Called again after every step switch, so showPrice is recomputed from the current
     * selectedStation.
     */
    override fun renderContent() {
        (binding as FragmentListBottomSheetBinding).apply {
            stationAdapter.apply { showPrice = selectedStation.isNotNull() && !isSubscriptionTicket }
            rvList.apply {
                // A fresh layout manager is attached on each call.
                layoutManager = LinearLayoutManager(requireContext())
                adapter = stationAdapter
                // In the departure step a divider built with 0 and 24 is added. In the destination
                // step the decoration at index 0 is removed, if one exists.
                if (selectedStation == null) this.addItemDecoration(
                    LinearVerticalDividerDecoration(0, 24)
                )
                else if (this.itemDecorationCount > 0)
                    this.removeItemDecorationAt(0)
            }
        }
    }

    /**
     * Does nothing in the departure step. In the destination step it fills in the previous-station
     * label and wires the button that goes back.
     */
    private fun setDestinationView() {
        if (selectedStation.isNotNull()) {
            (binding as FragmentListBottomSheetBinding).run {
                // In ticket-change mode the additional-cost section is shown.
                if (containerAdditionalCost.visibility != View.VISIBLE && isTicketChange) {
                    containerAdditionalCost.show()
                }

                // In ticket-change mode the button is hidden, so the user cannot go back to a
                // departure step.
                if (this.btnChangeStation.visibility != View.GONE && isTicketChange) {
                    btnChangeStation.hide()
                }

                // Shows the chosen departure's alias as the previous selection.
                tvPrevious.text = selectedStation?.alias
                btnChangeStation.setOnClick {
                    containerChangeStation.hide()
                    val title = getString(R.string.title_station_departure)
                    // Cleared before initContent so that, outside ticket-change mode, the full
                    // station list is requested again.
                    selectedStation = null
                    initContent()
                    renderContent()
                    (binding as FragmentListBottomSheetBinding).tvTitle.text = title
                }
            }
        }
    }

    /**
     * Replaces all three callbacks at once, so a parameter left out resets that callback to null.
     */
    fun setCallbacks(
        onStationSelected: ((departure: Station, destination: Station?) -> Unit)? = null,
        onStationChanged: ((Station) -> Unit)? = null,
        onChangeStationSelected: ((requestId: String, station: Station) -> Unit)? = null
    ) {
        // These fields are read only when a list item is clicked, so they can be set at any time
        // before the user taps.
        this.onStationSelected = onStationSelected
        this.onStationChanged = onStationChanged
        this.onChangeStationSelected = onChangeStationSelected
    }
}
