/*
 * Turns TicketUseCase calls for tickets, history, purchases, destination changes and
 * pending-ticket checks into LiveData that holds Result states for the UI. Each request method
 * first sets its LiveData to Loading, then subscribes to a use-case stream through
 * singleScheduler. It writes Success, or Empty for an empty list, or passes the error to
 * handleError. Every subscription goes into the CompositeDisposable given to BaseViewModel. Two
 * flows wait before fetching: delayedGetTicketDetail uses a cancellable coroutine Job, and
 * checkTicketIssued uses an Rx delay. checkTicketIssued compares against the last successful
 * pendingTicketCount, so fetchPendingTicketCount should have run first.
 */
package com.zenronex.jakarta.android.feature.ticket.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.zenronex.jakarta.android.feature.ticket.domain.TicketUseCase
import com.zenronex.jakarta.android.feature.ticket.domain.model.SubscriptionInvoice
import com.zenronex.jakarta.android.feature.ticket.domain.model.Ticket
import com.zenronex.jakarta.android.feature.ticket.domain.model.TicketBuy
import com.zenronex.jakarta.android.feature.ticket.domain.model.TicketChangeStation
import com.zenronex.jakarta.android.feature.ticket.domain.model.TicketEstimation
import com.zenronex.jakarta.android.feature.ticket.domain.model.TicketBuyParam
import com.zenronex.jakarta.android.feature.ticket.domain.model.TicketEstimationParam
import com.zenronex.jakarta.android.utillities.exception.handleError
import com.zenbevex.nucleo.data.Result
import com.zenbevex.nucleo.utils.rx.transformers.singleScheduler
import com.zenbevex.nucleosnucleo.presentation.BaseViewModel
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class TicketViewModel(
    private val ticketUseCase: TicketUseCase,
    disposable: CompositeDisposable
) : BaseViewModel(disposable) {

    init {
        Job()
    }

    /**
     * Holds the pending delayed detail fetch. It starts as a fresh idle Job, so the first cancel
     * in delayedGetTicketDetail has nothing to stop.
     */
    private var job: Job = Job()

    val tickets = MutableLiveData<Result<List<Ticket>>>()
    /**
     * The Boolean in the pair is the isRenderQr argument of fetchTicketDetail, passed back
     * unchanged next to the ticket.
     */
    val ticketDetail = MutableLiveData<Result<Pair<Ticket, Boolean>>>()
    val ticketEstimation = MutableLiveData<Result<TicketEstimation>>()
    val ticketBuy = MutableLiveData<Result<TicketBuy>>()
    /**
     * Written only by delayedCheckInvoiceStatus. The init block gives it no Default value, so it
     * holds null until that method runs.
     */
    val invoiceStatus = MutableLiveData<Result<TicketBuy>>()
    val changeDestinationStations = MutableLiveData<Result<TicketChangeStation>>()
    val changeDestination = MutableLiveData<Result<TicketBuy>>()
    val activityHistory = MutableLiveData<Result<List<Ticket>>>()
    val subscriptionHistory = MutableLiveData<Result<List<SubscriptionInvoice>>>()
    /**
     * Set by the history fetches and read through isActivityHistoryLoading and
     * isSubscriptionHistoryLoading. Neither fetch sets it back after a response.
     */
    val activityHistoryLoading = MutableLiveData<Boolean>(false)
    val subscriptionHistoryLoading = MutableLiveData<Boolean>(false)
    /**
     * Its last Success value is the baseline that checkTicketIssued compares a fresh count
     * against.
     */
    val pendingTicketCount = MutableLiveData<Result<Int>>()
    val pendingTicketCheck = MutableLiveData<Result<Boolean>>()

    /**
     * Gives observers Default instead of null as their first state. invoiceStatus and
     * subscriptionHistory are not set here.
     */
    init {
        Job()
        tickets.value = Result.Default()
        ticketDetail.value = Result.Default()
        ticketEstimation.value = Result.Default()
        ticketBuy.value = Result.Default()
        changeDestinationStations.value = Result.Default()
        changeDestination.value = Result.Default()
        activityHistory.value = Result.Default()
        pendingTicketCount.value = Result.Default()
        pendingTicketCheck.value = Result.Default()
    }

    fun buyTicket(ticketBuyParam: TicketBuyParam) {
        // Set synchronously before subscribing, so observers see Loading before any result. A
        // second call adds another subscription and does not cancel the first.
        ticketBuy.value = Result.Loading()
        disposable.add(
            ticketUseCase.buyTicket(ticketBuyParam)
                .compose(singleScheduler())
                .subscribe(
                    { ticketBuy.value = Result.Success(it) },
                    { handleError(it, ticketBuy) }
                )
        )
    }

    /**
     * Same flow as buyTicket, but it writes to changeDestination, and the use case returns a
     * TicketBuy for the changed ticket.
     */
    fun changeTicketDestination(ticketBuyParam: TicketBuyParam) {
        changeDestination.value = Result.Loading()
        disposable.add(
            ticketUseCase.changeTicketDestination(ticketBuyParam)
                .compose(singleScheduler())
                .subscribe(
                    { changeDestination.value = Result.Success(it) },
                    { handleError(it, changeDestination) }
                )
        )
    }

    fun delayedGetTicketDetail(id: String, isRenderQr: Boolean) {
        // Cancelling first means only the last call within 5 s fetches. For example, calls at 0 s
        // and 3 s lead to a single fetch at 8 s. viewModelScope also cancels the wait when the
        // view model is cleared.
        job.cancel()
        job = viewModelScope.launch {
            delay(5 * 1000)
            fetchTicketDetail(id, isRenderQr)
        }
    }

    fun fetchActivityHistory(startIndex: Int, pageSize: Int, startDate: Long, endDate: Long) {
        // The flag is false for index 0 and true for any later page, so it tells a next-page load
        // apart from a first load.
        activityHistoryLoading.value = startIndex != 0
        activityHistory.value = Result.Loading()
        disposable.add(
            ticketUseCase.getActivityHistory(startIndex, pageSize, startDate, endDate)
                .compose(singleScheduler())
                .subscribe(
                    {
                        // A page with no rows gives Empty, so a request past the last page shows
                        // Empty instead of Success with an empty list.
                        activityHistory.value = if (it.isEmpty()) Result.Empty() else Result.Success(it)
                    },
                    {
                        handleError(it, activityHistory)
                    }
                )
        )
    }

    fun fetchChangeDestinationStations(ticketId: String) {
        changeDestinationStations.value = Result.Loading()
        disposable.add(
            ticketUseCase.getChangeDestinationStation(ticketId)
                .compose(singleScheduler())
                .subscribe(
                    {
                        // Emptiness is checked on the items of the returned TicketChangeStation,
                        // not on the object itself, so a result with no stations becomes Empty.
                        val result =
                            if (it.items.isEmpty()) Result.Empty() else Result.Success(
                                it
                            )
                        changeDestinationStations.value = result
                    },
                    {
                        handleError(it, changeDestinationStations)
                    }
                )
        )
    }

    /**
     * Falls back to false when the LiveData holds no value.
     */
    val isActivityHistoryLoading get() = activityHistoryLoading.value ?: false

    val isSubscriptionHistoryLoading get() = subscriptionHistoryLoading.value ?: false

    fun fetchPendingTicketCount() {
        pendingTicketCount.value = Result.Loading()
        disposable.add(
            ticketUseCase.getPendingTicketCount()
                .compose(singleScheduler())
                .subscribe(
                    { pendingTicketCount.value = Result.Success(it) },
                    { handleError(it, pendingTicketCount) }
                )
        )
    }

    fun fetchSubscriptionHistory(startIndex: Int, pageSize: Int, startDate: Long, endDate: Long) {
        // This works like activityHistoryLoading: the flag is true only when the index is not 0.
        subscriptionHistoryLoading.value = startIndex != 0
        subscriptionHistory.value = Result.Loading()
        disposable.add(
            ticketUseCase.getSubscriptionHistory(startIndex, pageSize, startDate, endDate)
                .compose(singleScheduler())
                .subscribe(
                    {
                        // Same Empty-or-Success rule as the activity history.
                        subscriptionHistory.value = if (it.isEmpty()) Result.Empty() else Result.Success(it)
                    },
                    {
                        handleError(it, subscriptionHistory)
                    }
                )
        )
    }

    fun fetchTicketDetail(id: String, isRenderQr: Boolean) {
        ticketDetail.value = Result.Loading()
        disposable.add(
            ticketUseCase.getTicketDetail(id)
                .compose(singleScheduler())
                .subscribe(
                    {
                        // Pairs the ticket with isRenderQr so the observer learns both what was
                        // fetched and whether to render the QR code.
                        ticketDetail.value = Result.Success(Pair(it, isRenderQr))
                    },
                    {
                        handleError(it, ticketDetail)
                    }
                )
        )
    }

    /**
     * Also the target of delayGetTicketEstimation, which calls it after a 1 s wait.
     */
    fun fetchTicketEstimation(ticketEstimationParam: TicketEstimationParam) {
        ticketEstimation.value = Result.Loading()
        disposable.add(
            ticketUseCase.getTicketEstimation(ticketEstimationParam)
                .compose(singleScheduler())
                .subscribe(
                    {
                        ticketEstimation.value = Result.Success(it)
                    },
                    {
                        handleError(it, ticketEstimation)
                    }
                )
        )
    }

    fun fetchTickets() {
        tickets.value = Result.Loading()
        disposable.add(
            ticketUseCase.getTickets()
                .compose(singleScheduler())
                .subscribe(
                    {
                        // An empty ticket list gives Empty instead of Success.
                        tickets.value = if (it.isEmpty()) Result.Empty() else Result.Success(it)
                    },
                    { handleError(it, tickets) }
                )
        )
    }

    /**
     * Asks the server to re-check pending invoices, then recounts after 5 s against the last
     * pending count this view model fetched.
     */
    fun checkTicketIssued() {
        // Any state other than Success, such as Default, Loading or an error, gives a baseline of
        // 0. For example, a last count of 3 followed by a new count of 2 gives true, and a new
        // count of 3 gives false. With a baseline of 0, only a new count of 0 gives true.
        val pendingCount = (pendingTicketCount.value as? Result.Success)?.data ?: 0
        pendingTicketCheck.value = Result.Loading()
        // The 5 s wait starts only after the trigger call succeeds. The recount is then chained
        // with flatMap, so a failure in either call ends in handleError.
        disposable.add(
            ticketUseCase.triggerCheckPendingTicket()
                .compose(singleScheduler())
                .delay(5_000, TimeUnit.MILLISECONDS, Schedulers.computation())
                .flatMap { ticketUseCase.getPendingTicketCount() }
                .subscribe(
                    {
                        // true once no pending ticket is left or the count has dropped
                        if (it == 0 || (it ?: 0) < pendingCount) {
                            // postValue is used because the delay hands its emission to the
                            // computation scheduler, so this callback runs off the main thread,
                            // where setting value directly is not allowed.
                            pendingTicketCheck.postValue(Result.Success(true))
                        } else {
                            pendingTicketCheck.postValue(Result.Success(false))
                        }
                    },
                    {
                        handleError(it, pendingTicketCheck)
                    }
                )
        )
    }

    /**
     * Being suspend, it must run inside a coroutine. It waits 1 s and then starts a normal
     * estimation fetch, which sets Loading at that point.
     */
    private suspend fun delayGetTicketEstimation(ticketEstimationParam: TicketEstimationParam) {
        delay(1000)
        fetchTicketEstimation(ticketEstimationParam)
    }

    /**
     * After the 5 s wait it sets invoiceStatus.value directly, so the coroutine must resume on the
     * main thread.
     */
    private suspend fun delayedCheckInvoiceStatus(id: String) {
        delay(5000)
        invoiceStatus.value = Result.Loading()
        disposable.add(
            ticketUseCase.checkInvoiceStatus(id)
                .compose(singleScheduler())
                .subscribe(
                    {
                        invoiceStatus.value = Result.Success(it)
                    },
                    {
                        handleError(it, invoiceStatus)
                    }
                )
        )
    }
}
