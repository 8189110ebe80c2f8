package com.zenronex.jakarta.android.feature.subscription.data

import com.zenronex.jakarta.android.feature.subscription.data.model.requests.SubscriptionBuyRequest
import com.zenronex.jakarta.android.feature.subscription.data.model.requests.SubscriptionEstimateRequest
import com.zenronex.jakarta.android.feature.subscription.data.model.requests.SubscriptionListRequest
import com.zenbevex.nucleo.data.BaseRepository
import io.reactivex.internal.operators.single.SingleMap

/**
 * Every call returns a SingleMap with wildcard types, so callers must cast the emitted value to
 * the type its mapper produces.
 */
interface SubscriptionRepository : BaseRepository {
    /**
     * Emits the invoice data, or null when the response carries none.
     */
    fun postSubscriptionEstimation(request: SubscriptionEstimateRequest): SingleMap<*, *>
    fun getUserSubscriptionList(request: SubscriptionListRequest): SingleMap<*, *>
    fun getSubscriptionList(request: SubscriptionListRequest): SingleMap<*, *>
    fun getPendingSubscriptionCount(): SingleMap<*, *>
    fun postSubscriptionBuy(request: SubscriptionBuyRequest): SingleMap<*, *>
    /**
     * Emits the invoice returned for the claimed id.
     */
    fun postSubscriptionClaimTicket(id: String): SingleMap<*, *>
    /**
     * Emits a Boolean that is true only when the response reports success as true.
     */
    fun triggerCheckPendingSubscription(): SingleMap<*, *>
}
