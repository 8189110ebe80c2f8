/*
 * Declares the ticket endpoints as a Retrofit interface: annotations give each call's HTTP verb
 * and relative path, @Path fills URL segments, @Query adds query parameters and @Body serializes a
 * request object. Every call returns an RxJava Single of Retrofit's Response around BaseResponse,
 * so callers see the HTTP status as well as the decoded payload.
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
import io.reactivex.Single
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface TicketApiClient {

    /**
     * Same verb and path as postTicketBuy; only the method name tells the two calls apart.
     */
    @POST("tickets/buy")
    fun changeTicketDestination(@Body ticketBuyRequest: TicketBuyRequest): Single<Response<BaseResponse<TicketTransactionResponse>>>

    @GET("tickets/invoices/{id}/status/update")
    fun checkInvoiceStatus(@Path("id") id: String): Single<Response<BaseResponse<TicketTransactionResponse>>>

    /**
     * Query keys use bracketed filter names; skip, limit and sortBy are non-null here, so all five
     * keys are always sent.
     */
    @GET("users/invoices")
    fun getActivityHistory(
        @Query("skip") skip: Int,
        @Query("limit") limit: Int,
        @Query("sortBy") sortBy: String,
        @Query("filters[startDate]") startDate: Long,
        @Query("filters[endDate]") endDate: Long,
    ): Single<Response<BaseResponse<TicketTransactionListResponse>>>


    @GET("trips/change-destination")
    fun getChangeDestinationStation(
        @Query("ticketId") ticketId: String,
        @Query("limit") limit: Int?,
        @Query("skip") skip: Int?
    ): Single<Response<BaseResponse<TicketChangeStationResponse>>>

    @GET("users/tickets/pending/count")
    fun getPendingTicketCount(): Single<Response<BaseResponse<PendingResponse>>>


    @GET("users/tickets/subscriptions/invoices")
    fun getSubscriptionHistory(
        @Query("skip") skip: Int,
        @Query("limit") limit: Int,
        @Query("sortBy") sortBy: String,
        @Query("filters[startDate]") startDate: Long,
        @Query("filters[endDate]") endDate: Long,
    ): Single<Response<BaseResponse<SubscriptionInvoiceListResponse>>>


    /**
     * Sent as a PATCH with no request body; the result is a single TicketResponse.
     */
    @PATCH("users/tickets/{id}/qr")
    fun getTicketDetail(@Path("id") id: String): Single<Response<BaseResponse<TicketResponse>>>


    /**
     * Each parameter is nullable, so getTickets(null, null, null) requests plain users/tickets.
     */
    @GET("users/tickets")
    fun getTickets(
        @Query("skip") skip: Int?,
        @Query("limit") limit: Int?,
        @Query("sortBy") sortBy: String?,
    ): Single<Response<BaseResponse<ListTicketResponse>>>

    @POST("tickets/buy")
    fun postTicketBuy(@Body ticketBuyRequest: TicketBuyRequest): Single<Response<BaseResponse<TicketTransactionResponse>>>

    @POST("tickets/invoices/estimate")
    fun postTicketEstimation(@Body ticketEstimationRequest: TicketEstimationRequest): Single<Response<BaseResponse<TicketTransactionResponse>>>


    /**
     * A GET with no parameters; the Boolean comes back inside BaseResponse.
     */
    @GET("users/invoices/pending/trigger-check")
    fun triggerCheckPendingTicket(): Single<Response<BaseResponse<Boolean>>>

}
