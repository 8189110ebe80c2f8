/*
 * Declares the subscription operations on top of BaseRepository: estimating, buying and claiming
 * subscriptions, listing them and checking pending ones. Each call returns an RxJava Single that
 * emits one value or fails, so callers handle errors in the stream instead of checking for null.
 */
package com.zenronex.jakarta.android.feature.subscription.data

import com.zenronex.jakarta.android.feature.subscription.data.model.requests.SubscriptionBuyRequest
import com.zenronex.jakarta.android.feature.subscription.data.model.requests.SubscriptionEstimateRequest
import com.zenronex.jakarta.android.feature.subscription.data.model.requests.SubscriptionListRequest
import com.zenronex.jakarta.android.feature.subscription.data.model.responses.SubscriptionInvoiceResponse
import com.zenronex.jakarta.android.feature.subscription.data.model.responses.SubscriptionResponse
import com.zenronex.jakarta.android.feature.subscription.data.model.responses.SubscriptionTransactionResponse
import com.zenronex.jakarta.android.feature.ticket.data.model.response.PendingResponse
import com.zenbevex.nucleo.data.BaseRepository
import io.reactivex.Single

/**
 * Every call emits the data of the response, already unwrapped from its envelope.
 */
interface SubscriptionRepository : BaseRepository {
    fun postSubscriptionEstimation(request: SubscriptionEstimateRequest): Single<SubscriptionInvoiceResponse>
    /**
     * Both list calls take a SubscriptionListRequest, but SubscriptionDataStore sends periodId
     * only for the general list.
     */
    fun getUserSubscriptionList(request: SubscriptionListRequest): Single<List<SubscriptionTransactionResponse>>
    fun getSubscriptionList(request: SubscriptionListRequest): Single<List<SubscriptionResponse>>
    fun getPendingSubscriptionCount(): Single<PendingResponse>
    fun postSubscriptionBuy(request: SubscriptionBuyRequest): Single<SubscriptionInvoiceResponse>
    fun postSubscriptionClaimTicket(id: String): Single<SubscriptionInvoiceResponse>
    /**
     * In SubscriptionDataStore this emits true only when success is true; a false or missing flag
     * gives false.
     */
    fun triggerCheckPendingSubscription(): Single<Boolean>
}
