package com.zenronex.jakarta.android.feature.subscription.data

import com.zenronex.jakarta.android.core.data.lib.getSingleApiError
import com.zenronex.jakarta.android.feature.subscription.data.model.requests.SubscriptionBuyRequest
import com.zenronex.jakarta.android.feature.subscription.data.model.requests.SubscriptionEstimateRequest
import com.zenronex.jakarta.android.feature.subscription.data.model.requests.SubscriptionListRequest
import com.zenronex.jakarta.android.feature.subscription.data.model.responses.SubscriptionInvoiceResponse
import com.zenronex.jakarta.android.feature.subscription.data.model.responses.SubscriptionResponse
import com.zenronex.jakarta.android.feature.subscription.data.model.responses.SubscriptionTransactionResponse
import com.zenronex.jakarta.android.feature.subscription.data.remote.SubscriptionApi
import com.zenronex.jakarta.android.feature.ticket.data.model.response.PendingResponse
import io.reactivex.Single

/**
 * Each call wraps the API Single in getSingleApiError before mapping, so a failed response is
 * turned into an error signal first and the mapper only sees what passes that step.
 */
class SubscriptionDataStore(val api: SubscriptionApi) :
    SubscriptionRepository {

    override val webService: SubscriptionApi = api

    /**
     * There is no local store; every call goes to the API.
     */
    override val dbService: Nothing? = null

    /**
     * Emits the data of the response; a null data ends the stream with an error, as RxJava emits
     * no null.
     */
    override fun postSubscriptionEstimation(request: SubscriptionEstimateRequest): Single<SubscriptionInvoiceResponse> =
        api.postSubscriptionTicketEstimation(request)
            .lift(getSingleApiError())
            .map { response ->
                response.data
            }

    /**
     * Only the items of the transaction response are emitted; a null data or items ends the
     * stream with an error instead of giving an empty list.
     */
    override fun getUserSubscriptionList(request: SubscriptionListRequest): Single<List<SubscriptionTransactionResponse>> =
        api.getUserSubscriptionList(
            request.skip,
            request.limit,
            request.sortBy,
            request.originStationId,
            request.destinationStationId
        )
            .lift(getSingleApiError())
            .map { response ->
                response.data?.items
            }

    /**
     * Same request fields as the user list, plus periodId; the emitted value is the items of the
     * data, and a null data ends the stream with an error.
     */
    override fun getSubscriptionList(request: SubscriptionListRequest): Single<List<SubscriptionResponse>> =
        api.getSubscriptionList(
            request.skip,
            request.limit,
            request.sortBy,
            request.originStationId,
            request.destinationStationId,
            request.periodId
        )
            .lift(getSingleApiError())
            .map { response ->
                response.data?.items
            }

    /**
     * Emits the PendingResponse held in data, with no further unwrapping.
     */
    override fun getPendingSubscriptionCount(): Single<PendingResponse> =
        api.getPendingSubscriptionCount()
            .lift(getSingleApiError())
            .map { response ->
                response.data
            }

    /**
     * Buying and claiming both decode data as SubscriptionInvoiceResponse.
     */
    override fun postSubscriptionBuy(request: SubscriptionBuyRequest): Single<SubscriptionInvoiceResponse> =
        api.postSubscriptionBuy(request)
            .lift(getSingleApiError())
            .map { response ->
                response.data
            }

    /**
     * The id is passed through unchanged to the API call.
     */
    override fun postSubscriptionClaimTicket(id: String): Single<SubscriptionInvoiceResponse> =
        api.postSubscriptionClaimTicket(id)
            .lift(getSingleApiError())
            .map { response ->
                response.data
            }

    /**
     * Emits true only when success is exactly true; a false or null success both give false, and
     * the data field is ignored.
     */
    override fun triggerCheckPendingSubscription(): Single<Boolean> =
        api.triggerCheckPendingSubscription()
            .lift(getSingleApiError())
            .map { response ->
                response.success == true
            }
}
