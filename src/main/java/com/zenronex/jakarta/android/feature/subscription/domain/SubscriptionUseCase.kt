/*
 * Declares the subscription operations implemented by SubscriptionInteractor, each returning an
 * RxJava Single that emits one result or an error: estimating and buying a subscription, listing
 * available and owned subscriptions, counting pending ones, claiming a ticket and triggering a
 * pending-subscription check.
 */
package com.zenronex.jakarta.android.feature.subscription.domain

import com.zenronex.jakarta.android.feature.subscription.domain.models.request.SubscriptionBuyParam
import com.zenronex.jakarta.android.feature.subscription.domain.models.request.SubscriptionEstimationParam
import com.zenronex.jakarta.android.feature.subscription.domain.models.request.SubscriptionListParam
import com.zenronex.jakarta.android.feature.subscription.domain.models.response.Subscription
import com.zenronex.jakarta.android.feature.subscription.domain.models.response.SubscriptionInvoice
import com.zenronex.jakarta.android.feature.subscription.domain.models.response.SubscriptionTransaction

import io.reactivex.Single

interface SubscriptionUseCase {

    fun postSubscriptionEstimation(
        param: SubscriptionEstimationParam
    ): Single<SubscriptionInvoice>

    fun postSubscriptionBuy(
        param: SubscriptionBuyParam
    ): Single<SubscriptionInvoice>

    /**
     * Returns products with their add-ons, while getUserSubscriptionList takes the same parameter
     * type but returns the user's transactions.
     */
    fun getSubscriptionList(params: SubscriptionListParam): Single<List<Subscription>>

    fun getUserSubscriptionList(params: SubscriptionListParam): Single<List<SubscriptionTransaction>>

    /**
     * Emits 0 when the backend gives no count, as a Single cannot emit null.
     */
    fun getPendingSubscriptionCount() : Single<Int?>

    fun postSubscriptionClaimTicket(id: String): Single<SubscriptionInvoice>

    fun triggerCheckPendingSubscription(): Single<Boolean>
}
