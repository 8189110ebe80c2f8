/*
 * Declares the Retrofit endpoints for subscription products, the user's own subscriptions,
 * purchase, claim, invoice estimation and the pending-invoice check. Each call returns an RxJava
 * Single of a Retrofit Response wrapping BaseResponse, so a non-2xx status arrives as a normal
 * emission whose code and body the caller must inspect, while the Single errors only when the
 * request itself fails.
 */
package com.zenronex.jakarta.android.feature.subscription.data.remote

import com.zenronex.jakarta.android.core.data.lib.model.BaseResponse
import com.zenronex.jakarta.android.feature.subscription.data.model.requests.SubscriptionBuyRequest
import com.zenronex.jakarta.android.feature.subscription.data.model.requests.SubscriptionEstimateRequest
import com.zenronex.jakarta.android.feature.subscription.data.model.responses.SubscriptionInvoiceResponse
import com.zenronex.jakarta.android.feature.subscription.data.model.responses.SubscriptionListResponse
import com.zenronex.jakarta.android.feature.subscription.data.model.responses.SubscriptionListTransactionResponse
import com.zenronex.jakarta.android.feature.ticket.data.model.response.PendingResponse
import io.reactivex.Single
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface SubscriptionApiClient {
    /**
     * Reuses PendingResponse from the ticket feature as the body for the pending count.
     */
    @GET("users/subscriptions/pending/count")
    fun getPendingSubscriptionCount(): Single<Response<BaseResponse<PendingResponse>>>

    /**
     * Retrofit leaves out any query whose argument is null, so each paging or filter value is
     * optional; here the station ids go as plain originStationId/destinationStationId keys while
     * the period goes under filters[period].
     */
    @GET("products")
    fun getSubscriptionList(
        @Query("skip") skip: Int?,
        @Query("limit") limit: Int?,
        @Query("sortBy") sortBy: String?,
        @Query("originStationId") originStationId: String?,
        @Query("destinationStationId") destinationStationId: String?,
        @Query("filters[period]") periodId: String?
    ): Single<Response<BaseResponse<SubscriptionListResponse>>>

    /**
     * Unlike getSubscriptionList, the station ids are nested under filters[...] keys here, so the
     * two calls are not interchangeable.
     */
    @GET("users/subscriptions")
    fun getUserSubscriptionList(
        @Query("skip") skip: Int?,
        @Query("limit") limit: Int?,
        @Query("sortBy") sortBy: String?,
        @Query("filters[originStationId]") originStationId: String?,
        @Query("filters[destinationStationId]") destinationStationId: String?
    ): Single<Response<BaseResponse<SubscriptionListTransactionResponse>>>

    @POST("tickets/subscriptions/buy")
    fun postSubscriptionBuy(@Body body: SubscriptionBuyRequest): Single<Response<BaseResponse<SubscriptionInvoiceResponse>>>

    /**
     * Retrofit URL-encodes the id into the path; the reply has the same invoice type as buying.
     */
    @POST("users/subscriptions/{id}/claims")
    fun postSubscriptionClaimTicket(@Path("id") id: String): Single<Response<BaseResponse<SubscriptionInvoiceResponse>>>

    /**
     * Returns the same SubscriptionInvoiceResponse as buy and claim, built from a
     * SubscriptionEstimateRequest body.
     */
    @POST("tickets/subscriptions/invoices/estimate")
    fun postSubscriptionTicketEstimation(@Body body: SubscriptionEstimateRequest): Single<Response<BaseResponse<SubscriptionInvoiceResponse>>>

    /**
     * A GET with no parameters whose body carries only a Boolean.
     */
    @GET("users/subscriptions/invoices/pending/trigger-check")
    fun triggerCheckPendingSubscription(): Single<Response<BaseResponse<Boolean>>>
}
