/*
 * Declares the ticket data operations, each returning an RxJava Single that emits one result or an
 * error. Estimation, purchase and destination change share one response type, while list queries
 * page with skip and limit.
 */
package com.zenronex.jakarta.android.feature.ticket.data

import com.zenronex.jakarta.android.feature.ticket.data.model.request.TicketBuyRequest
import com.zenronex.jakarta.android.feature.ticket.data.model.request.TicketEstimationRequest
import com.zenronex.jakarta.android.feature.ticket.data.model.response.PendingResponse
import com.zenronex.jakarta.android.feature.ticket.data.model.response.SubscriptionInvoiceResponse
import com.zenronex.jakarta.android.feature.ticket.data.model.response.TicketChangeStationResponse
import com.zenronex.jakarta.android.feature.ticket.data.model.response.TicketResponse
import com.zenronex.jakarta.android.feature.ticket.data.model.response.TicketTransactionResponse
import com.zenbevex.nucleo.data.BaseRepository
import com.zenbevex.nucleo.data.LocalDb
import com.zenbevex.nucleo.data.WebApi
import io.reactivex.Single

interface TicketRepository : BaseRepository {
    /**
     * Both data sources are nullable, so code holding a repository must cope with either being
     * absent.
     */
    override val webService: WebApi?
    override val dbService: LocalDb?

    fun postTicketEstimation(
        ticketEstimationRequest: TicketEstimationRequest
    ): Single<TicketTransactionResponse>

    fun postTicketBuy(ticketBuyRequest: TicketBuyRequest): Single<TicketTransactionResponse>

    /**
     * Reuses the purchase request, whose options carry the optional changeTrip reference.
     */
    fun changeTicketDestination(
        ticketBuyRequest: TicketBuyRequest
    ): Single<TicketTransactionResponse>

    fun checkInvoiceStatus(id: String): Single<TicketTransactionResponse>

    fun getTickets(
        skip: Int?,
        limit: Int?,
        sortBy: String?
    ): Single<List<TicketResponse>>

    fun getTicketDetail(id: String): Single<TicketResponse>

    /**
     * Takes limit before skip, the reverse of getTickets, so name the arguments when calling.
     */
    fun getChangeDestinationStation(
        ticketId: String,
        limit: Int?,
        skip: Int?
    ): Single<TicketChangeStationResponse>

    /**
     * Unlike getTickets, paging and sort are required here, and only the date bounds may be null.
     */
    fun getActivityHistory(
        skip: Int,
        limit: Int,
        sortBy: String,
        startDate: Long?,
        endDate: Long?
    ): Single<List<TicketTransactionResponse>>

    fun getSubscriptionHistory(
        skip: Int,
        limit: Int,
        sortBy: String,
        startDate: Long?,
        endDate: Long?
    ): Single<List<SubscriptionInvoiceResponse>>

    fun getPendingTicketCount(): Single<PendingResponse>
    /**
     * Emits a Boolean rather than the PendingResponse that getPendingTicketCount returns.
     */
    fun triggerCheckPendingTicket(): Single<Boolean>
}
