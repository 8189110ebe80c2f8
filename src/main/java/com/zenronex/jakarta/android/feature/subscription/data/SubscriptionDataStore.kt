package com.zenronex.jakarta.android.feature.subscription.data

import com.zenronex.jakarta.android.core.data.lib.getSingleApiError
import com.zenronex.jakarta.android.core.data.lib.model.BaseResponse
import com.zenronex.jakarta.android.feature.payment.viewmodel.SwitchDispatcher
import com.zenronex.jakarta.android.feature.subscription.data.model.requests.SubscriptionBuyRequest
import com.zenronex.jakarta.android.feature.subscription.data.model.requests.SubscriptionEstimateRequest
import com.zenronex.jakarta.android.feature.subscription.data.model.requests.SubscriptionListRequest
import com.zenronex.jakarta.android.feature.subscription.data.model.responses.SubscriptionInvoiceResponse
import com.zenronex.jakarta.android.feature.subscription.data.model.responses.SubscriptionListResponse
import com.zenronex.jakarta.android.feature.subscription.data.model.responses.SubscriptionListTransactionResponse
import com.zenronex.jakarta.android.feature.subscription.data.remote.SubscriptionApi
import com.zenronex.jakarta.android.feature.ticket.data.model.response.PendingResponse
import io.reactivex.internal.operators.single.SingleMap

/**
 * Each call wraps the API Single in getSingleApiError before mapping, so a failed response is
 * turned into an error signal first and the mapper only sees what passes that step.
 */
class SubscriptionDataStore(val api: SubscriptionApi) :
    SubscriptionRepository {

    /**
     * The mapper casts the emission to BaseResponse and returns its data; a null data value passes
     * the nullable cast and is emitted as null.
     */
    override fun postSubscriptionEstimation(request: SubscriptionEstimateRequest): SingleMap<*, *> =
        SingleMap(
            api.postSubscriptionTicketEstimation(request)
                .lift(getSingleApiError()),
            SwitchDispatcher(18) { response: Any? ->
                (response as BaseResponse<*>).data as SubscriptionInvoiceResponse?
            }
        )

    /**
     * Only the items of the transaction response are emitted; a null data yields null instead of
     * an empty list.
     */
    override fun getUserSubscriptionList(request: SubscriptionListRequest): SingleMap<*, *> =
        SingleMap(
            api.apiClient.getUserSubscriptionList(
                request.skip,
                request.limit,
                request.sortBy,
                request.originStationId,
                request.destinationStationId
            )
                .lift(getSingleApiError()),
            SwitchDispatcher(21) { response: Any? ->
                ((response as BaseResponse<*>).data as SubscriptionListTransactionResponse?)?.items
            }
        )

    /**
     * Same request fields as the user list, plus periodId; the emitted value is the items of the
     * data, or null when data is null.
     */
    override fun getSubscriptionList(request: SubscriptionListRequest): SingleMap<*, *> =
        SingleMap(
            api.apiClient.getSubscriptionList(
                request.skip,
                request.limit,
                request.sortBy,
                request.originStationId,
                request.destinationStationId,
                request.periodId
            )
                .lift(getSingleApiError()),
            SwitchDispatcher(19) { response: Any? ->
                ((response as BaseResponse<*>).data as SubscriptionListResponse?)?.items
            }
        )

    /**
     * Emits the PendingResponse held in data, with no further unwrapping.
     */
    override fun getPendingSubscriptionCount(): SingleMap<*, *> =
        SingleMap(
            api.apiClient.getPendingSubscriptionCount()
                .lift(getSingleApiError()),
            SwitchDispatcher(17) { response: Any? ->
                (response as BaseResponse<*>).data as PendingResponse?
            }
        )

    /**
     * Buying and claiming both decode data as SubscriptionInvoiceResponse.
     */
    override fun postSubscriptionBuy(request: SubscriptionBuyRequest): SingleMap<*, *> =
        SingleMap(
            api.postSubscriptionBuy(request)
                .lift(getSingleApiError()),
            SwitchDispatcher(23) { response: Any? ->
                (response as BaseResponse<*>).data as SubscriptionInvoiceResponse?
            }
        )

    /**
     * The id is passed through unchanged to the API call.
     */
    override fun postSubscriptionClaimTicket(id: String): SingleMap<*, *> =
        SingleMap(
            api.postSubscriptionClaimTicket(id)
                .lift(getSingleApiError()),
            SwitchDispatcher(20) { response: Any? ->
                (response as BaseResponse<*>).data as SubscriptionInvoiceResponse?
            }
        )

    /**
     * Emits true only when success is exactly true; a false or null success both give false, and
     * the data field is ignored.
     */
    override fun triggerCheckPendingSubscription(): SingleMap<*, *> =
        SingleMap(
            api.apiClient.triggerCheckPendingSubscription()
                .lift(getSingleApiError()),
            SwitchDispatcher(22) { response: Any? ->
                (response as BaseResponse<*>).success == true
            }
        )
}
