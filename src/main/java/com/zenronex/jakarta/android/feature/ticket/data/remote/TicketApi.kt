/*
 * Forwards each ticket call unchanged to the injected TicketApiClient, letting one object serve as
 * both a WebApi and the client interface. No method adds mapping, caching or error handling, so
 * every Single is exactly the one the client returns.
 */
package com.zenronex.jakarta.android.feature.ticket.data.remote

import com.zenronex.jakarta.android.core.data.lib.model.BaseResponse
import com.zenronex.jakarta.android.feature.ticket.data.model.request.TicketBuyRequest
import com.zenronex.jakarta.android.feature.ticket.data.model.request.TicketEstimationRequest
import com.zenronex.jakarta.android.feature.ticket.data.model.response.ListTicketResponse
import com.zenronex.jakarta.android.feature.ticket.data.model.response.PendingResponse
import com.zenronex.jakarta.android.feature.ticket.data.model.response.SubscriptionInvoiceListResponse
import com.zenronex.jakarta.android.feature.ticket.data.model.response.TicketChangeStationResponse
import com.zenronex.jakarta.android.feature.ticket.data.model.response.TicketResponse
import com.zenronex.jakarta.android.feature.ticket.data.model.response.TicketTransactionListResponse
import com.zenronex.jakarta.android.feature.ticket.data.model.response.TicketTransactionResponse
import com.zenbevex.nucleo.data.WebApi
import io.reactivex.Single
import retrofit2.Response

/**
 * The only state is apiClient; every override below is a one-line delegation to the client method
 * of the same name, with arguments in the same order.
 */
class TicketApi constructor(
    private val apiClient: TicketApiClient,
) : WebApi, TicketApiClient {

    /**
     * Forwards to a client method that posts to the same tickets/buy path as postTicketBuy, so a
     * destination change also sends a TicketBuyRequest body.
     */
    override fun changeTicketDestination(ticketBuyRequest: TicketBuyRequest): Single<Response<BaseResponse<TicketTransactionResponse>>> =
        apiClient.changeTicketDestination(ticketBuyRequest)

    /**
     * The client sends this as a GET, with id placed in the path before status/update.
     */
    override fun checkInvoiceStatus(id: String): Single<Response<BaseResponse<TicketTransactionResponse>>> =
        apiClient.checkInvoiceStatus(id)

    /**
     * Passes skip, limit, sortBy and the date range straight through; the client sends startDate
     * and endDate as filters[startDate] and filters[endDate].
     */
    override fun getActivityHistory(
        skip: Int,
        limit: Int,
        sortBy: String,
        startDate: Long,
        endDate: Long,
    ): Single<Response<BaseResponse<TicketTransactionListResponse>>> =
        apiClient.getActivityHistory(skip, limit, sortBy, startDate, endDate)


    /**
     * limit and skip may be null, and the client then leaves them out of the query.
     */
    override fun getChangeDestinationStation(
        ticketId: String,
        limit: Int?,
        skip: Int?
    ): Single<Response<BaseResponse<TicketChangeStationResponse>>> =
        apiClient.getChangeDestinationStation(ticketId, limit, skip)

    override fun getPendingTicketCount(): Single<Response<BaseResponse<PendingResponse>>> =
        apiClient.getPendingTicketCount()


    override fun getSubscriptionHistory(
        skip: Int,
        limit: Int,
        sortBy: String,
        startDate: Long,
        endDate: Long,
    ): Single<Response<BaseResponse<SubscriptionInvoiceListResponse>>> =
        apiClient.getSubscriptionHistory(skip, limit, sortBy, startDate, endDate)


    /**
     * Maps to a PATCH on users/tickets/{id}/qr rather than a GET.
     */
    override fun getTicketDetail(id: String): Single<Response<BaseResponse<TicketResponse>>> =
        apiClient.getTicketDetail(id)


    /**
     * All three arguments are nullable, and any null one is dropped from the query.
     */
    override fun getTickets(
        skip: Int?,
        limit: Int?,
        sortBy: String?,
    ): Single<Response<BaseResponse<ListTicketResponse>>> =
        apiClient.getTickets(skip, limit, sortBy)

    override fun postTicketBuy(ticketBuyRequest: TicketBuyRequest): Single<Response<BaseResponse<TicketTransactionResponse>>> =
        apiClient.postTicketBuy(ticketBuyRequest)

    /**
     * Posts a TicketEstimationRequest and gets back the same TicketTransactionResponse type as a
     * purchase.
     */
    override fun postTicketEstimation(ticketEstimationRequest: TicketEstimationRequest): Single<Response<BaseResponse<TicketTransactionResponse>>> =
        apiClient.postTicketEstimation(ticketEstimationRequest)

    override fun triggerCheckPendingTicket(): Single<Response<BaseResponse<Boolean>>> =
        apiClient.triggerCheckPendingTicket()
}
