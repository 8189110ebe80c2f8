/*
 * Implements the ticket repository by forwarding each call to the injected TicketApi. Every call
 * is passed through getSingleApiError() with lift, then the response envelope is reduced to the
 * part callers need: its data, the items list inside data, or the success flag. The only state is
 * the api reference, and dbService is null, so nothing is stored locally and the calls can be made
 * in any order.
 */
package com.zenronex.jakarta.android.feature.ticket.data

import com.zenronex.jakarta.android.core.data.lib.getSingleApiError
import com.zenronex.jakarta.android.feature.ticket.data.model.request.TicketBuyRequest
import com.zenronex.jakarta.android.feature.ticket.data.model.request.TicketEstimationRequest
import com.zenronex.jakarta.android.feature.ticket.data.model.response.PendingResponse
import com.zenronex.jakarta.android.feature.ticket.data.model.response.SubscriptionInvoiceResponse
import com.zenronex.jakarta.android.feature.ticket.data.model.response.TicketChangeStationResponse
import com.zenronex.jakarta.android.feature.ticket.data.model.response.TicketResponse
import com.zenronex.jakarta.android.feature.ticket.data.model.response.TicketTransactionResponse
import com.zenronex.jakarta.android.feature.ticket.data.remote.TicketApi
import com.zenbevex.utils.exts.toDateParam
import io.reactivex.Single

class TicketDataStore(api: TicketApi) : TicketRepository {

    override val webService: TicketApi = api

    /**
     * Paging and sort arguments are nullable and passed to the API unchanged, and the method
     * yields only the items list from the paged data.
     */
    override fun getTickets(
        skip: Int?, limit: Int?, sortBy: String?
    ): Single<List<TicketResponse>> = webService.getTickets(skip, limit, sortBy)
        .lift(getSingleApiError())
        .map { it.data?.items }

    override fun getTicketDetail(id: String): Single<TicketResponse> = webService.getTicketDetail(id)
        .lift(getSingleApiError())
        .map { it.data }

    override fun getPendingTicketCount(): Single<PendingResponse> = webService.getPendingTicketCount()
        .lift(getSingleApiError())
        .map { it.data }

    /**
     * Gives true only when success is exactly true, so a null or false flag both give false.
     */
    override fun triggerCheckPendingTicket(): Single<Boolean> = webService.triggerCheckPendingTicket()
        .lift(getSingleApiError())
        .map { it.success == true }

    override fun postTicketEstimation(ticketEstimationRequest: TicketEstimationRequest): Single<TicketTransactionResponse> {
        return webService.postTicketEstimation(ticketEstimationRequest)
            .lift(getSingleApiError())
            .map { it.data }
    }

    override fun postTicketBuy(ticketBuyRequest: TicketBuyRequest): Single<TicketTransactionResponse> {
        return webService.postTicketBuy(ticketBuyRequest)
            .lift(getSingleApiError())
            .map { it.data }
    }

    /**
     * Declared null, so this repository has no local database behind it.
     */
    override val dbService: Nothing? = null

    /**
     * Sends the same TicketBuyRequest body that buying uses, but to the change-destination
     * endpoint.
     */
    override fun changeTicketDestination(ticketBuyRequest: TicketBuyRequest): Single<TicketTransactionResponse> =
        webService.changeTicketDestination(ticketBuyRequest)
            .lift(getSingleApiError()).map { it.data }

    override fun checkInvoiceStatus(id: String): Single<TicketTransactionResponse> =
        webService.checkInvoiceStatus(id)
            .lift(getSingleApiError())
            .map { it.data }

    /**
     * Here skip, limit and sortBy are required, unlike getTickets, and each nullable date bound is
     * converted with toDateParam before it is sent.
     */
    override fun getActivityHistory(
        skip: Int,
        limit: Int,
        sortBy: String,
        startDate: Long?,
        endDate: Long?
    ): Single<List<TicketTransactionResponse>> = webService.getActivityHistory(
        skip, limit, sortBy, startDate.toDateParam(), endDate.toDateParam()
    ).lift(getSingleApiError())
        .map { it.data?.items }

    override fun getSubscriptionHistory(
        skip: Int,
        limit: Int,
        sortBy: String,
        startDate: Long?,
        endDate: Long?
    ): Single<List<SubscriptionInvoiceResponse>> = webService.getSubscriptionHistory(
        skip, limit, sortBy, startDate.toDateParam(), endDate.toDateParam()
    ).lift(getSingleApiError())
        .map { it.data?.items }

    /**
     * This endpoint takes limit before skip, the reverse of the other paged calls, and the
     * arguments are passed in that same order.
     */
    override fun getChangeDestinationStation(
        ticketId: String, limit: Int?, skip: Int?
    ): Single<TicketChangeStationResponse> = webService.getChangeDestinationStation(ticketId, limit, skip)
        .lift(getSingleApiError())
        .map { it.data }
}
