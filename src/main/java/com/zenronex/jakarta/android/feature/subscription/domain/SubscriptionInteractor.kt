/*
 * Turns subscription parameter objects into the repository's request bodies and turns the
 * repository's responses into domain models. Every public method follows the same path: build a
 * request from its parameters, make one call on the injected SubscriptionRepository, then map the
 * emitted value inside the returned Single. The repository is the only state kept, so the methods
 * may be called in any order and any number of times. Nothing here subscribes or catches errors,
 * so a repository error or an exception thrown by a mapper reaches the caller as the Single's
 * error.
 */
package com.zenronex.jakarta.android.feature.subscription.domain

import com.zenronex.jakarta.android.core.data.lib.model.requests.IdRequest
import com.zenronex.jakarta.android.core.data.lib.model.toDomain
import com.zenronex.jakarta.android.feature.station.domain.mapper.toStation
import com.zenronex.jakarta.android.feature.subscription.data.SubscriptionRepository
import com.zenronex.jakarta.android.feature.subscription.data.model.requests.BuySubscriptionOptionsRequest
import com.zenronex.jakarta.android.feature.subscription.data.model.requests.DiscountProgramRequest
import com.zenronex.jakarta.android.feature.subscription.data.model.requests.PaymentDetailsRequest
import com.zenronex.jakarta.android.feature.subscription.data.model.requests.SubscriptionBuyRequest
import com.zenronex.jakarta.android.feature.subscription.data.model.requests.SubscriptionEstimateRequest
import com.zenronex.jakarta.android.feature.subscription.data.model.requests.SubscriptionListRequest
import com.zenronex.jakarta.android.feature.subscription.domain.mapper.toSubscriptionAddOns
import com.zenronex.jakarta.android.feature.subscription.domain.mapper.toSubscriptionInvoice
import com.zenronex.jakarta.android.feature.subscription.domain.mapper.toSubscriptionPaymentDetail
import com.zenronex.jakarta.android.feature.subscription.domain.mapper.toSubscriptionProduct
import com.zenronex.jakarta.android.feature.subscription.domain.models.request.SubscriptionBuyParam
import com.zenronex.jakarta.android.feature.subscription.domain.models.request.SubscriptionEstimationParam
import com.zenronex.jakarta.android.feature.subscription.domain.models.request.SubscriptionListParam
import com.zenronex.jakarta.android.feature.subscription.domain.models.response.Subscription
import com.zenronex.jakarta.android.feature.subscription.domain.models.response.SubscriptionContent
import com.zenronex.jakarta.android.feature.subscription.domain.models.response.SubscriptionInvoice
import com.zenronex.jakarta.android.feature.subscription.domain.models.response.SubscriptionPeriod
import com.zenronex.jakarta.android.feature.subscription.domain.models.response.SubscriptionProduct
import com.zenronex.jakarta.android.feature.subscription.domain.models.response.SubscriptionProductType
import com.zenronex.jakarta.android.feature.subscription.domain.models.response.SubscriptionTransaction
import com.zenronex.jakarta.android.library.model.ModifiedBy
import com.zenronex.jakarta.android.library.model.Status
import com.zenbevex.utils.exts.orZero
import com.zenbevex.utils.exts.orZeroLong

import io.reactivex.Single

import timber.log.Timber

/**
 * Implements SubscriptionUseCase on top of one repository, which is the only field and is exposed
 * as a public val.
 */
class SubscriptionInteractor(
    val repository: SubscriptionRepository
) : SubscriptionUseCase {

    override fun postSubscriptionEstimation(
        param: SubscriptionEstimationParam
    ): Single<SubscriptionInvoice> {
        // paymentMethodId is nullable here, and the ?.let leaves paymentMethod null when it is
        // absent, so an estimate can be requested with no payment method; the product and station
        // ids are always wrapped.
        val request = SubscriptionEstimateRequest(
            product = param.productId
                .let { IdRequest(id = it) },
            originStation = param.originStationId
                .let { IdRequest(id = it) },
            destinationStation = param.destinationStationId
                .let { IdRequest(id = it) },
            paymentMethod = param.paymentMethodId
                ?. let { IdRequest(id = it) }
        )

        return repository.postSubscriptionEstimation(request = request)
            .map { it.toSubscriptionInvoice() }
    }

    override fun postSubscriptionBuy(
        param: SubscriptionBuyParam
    ): Single<SubscriptionInvoice> {
        val reqProduct = IdRequest(param.productId)
        val reqOrigin = IdRequest(param.originStationId)
        val reqDestination = IdRequest(param.destinationStationId)
        // Unlike the estimate, the payment method is wrapped directly with no ?.let, so the
        // purchase body always carries a paymentMethod object.
        val reqPayment = IdRequest(param.paymentMethodId)
        val reqOptions = BuySubscriptionOptionsRequest(
            redirectUrl = param.redirectUrl,
            subscriptionEmail = param.subscriptionEmail
        )
        // When param.discount is null, paymentDetails is sent as null; otherwise its xid, claimId
        // and signature are copied into a DiscountProgramRequest nested inside a
        // PaymentDetailsRequest.
        val reqDiscount = param.discount?.let {
            PaymentDetailsRequest(
                discountProgram = DiscountProgramRequest(
                    xid = it.xid,
                    claimId = it.claimId,
                    signature = it.signature
                )
            )
        }
        val reqBody = SubscriptionBuyRequest(
            product = reqProduct,
            originStation = reqOrigin,
            destinationStation = reqDestination,
            paymentMethod = reqPayment,
            options = reqOptions,
            paymentDetails = reqDiscount
        )

        // The reply goes through toSubscriptionInvoice, the same mapper the estimate uses, so an
        // estimate and a purchase give the caller the same SubscriptionInvoice type.
        return repository.postSubscriptionBuy(request = reqBody)
            .map { it.toSubscriptionInvoice() }
    }

    override fun getSubscriptionList(
        params: SubscriptionListParam
    ): Single<List<Subscription>> {
        // The list filters pass through unchanged, periodId included.
        val request =
            SubscriptionListRequest(
                skip = params.skip,
                limit = params.limit,
                sortBy = params.sortBy,
                originStationId = params.originStationId,
                destinationStationId = params.destinationStationId,
                periodId = params.periodId
            )
        // The treeCount check skips the debug log when no Timber tree is planted, which also skips
        // building the interpolated string of the whole response list.
        return repository.getSubscriptionList(request)
            .map { subResponses ->
                if (Timber.treeCount > 0) Timber.d("got responses $subResponses")
                subResponses.map {
                    // A response with no product still yields a Subscription, holding a
                    // placeholder SubscriptionProduct made of empty strings, zeros and
                    // default-constructed nested models, so the result keeps exactly one entry per
                    // response.
                    val product = it.product
                        ?.toSubscriptionProduct()
                        ?: SubscriptionProduct(
                            "", "", "", "", SubscriptionContent(), "", 0.0,
                            SubscriptionProductType(), SubscriptionPeriod(), 0, 0, 0, Status(), "", "",
                            ModifiedBy(), 0, 0L, 0, 0
                        )
                    // Null addOns become an empty list through orEmpty, so every Subscription
                    // receives a non-null add-on list.
                    Subscription(
                        product,
                        it.addOns
                            ?.map {
                                it.toSubscriptionAddOns()
                            }
                            .orEmpty()
                    )
                }
            }
    }

    /**
     * Builds the same filter request as getSubscriptionList, field for field, but sends it to a
     * different repository call that returns the user's own subscription transactions.
     */
    override fun getUserSubscriptionList(
        params: SubscriptionListParam
    ): Single<List<SubscriptionTransaction>> {
        val request = SubscriptionListRequest(
            skip = params.skip,
            limit = params.limit,
            sortBy = params.sortBy,
            originStationId = params.originStationId,
            destinationStationId = params.destinationStationId,
            periodId = params.periodId
        )
        // Each response is mapped field by field: a null id becomes an empty string, and stock and
        // used pass through orZero. The three timestamps arrive as strings and are parsed with
        // toLongOrNull, so "1700000000" becomes 1700000000L, while a null or non-numeric value
        // such as "abc" gives null, which is then handed to orZeroLong.
        return repository.getUserSubscriptionList(request)
            .map { transactionResponses ->
                transactionResponses.map { response ->
                    SubscriptionTransaction(
                        id = response.id
                            .orEmpty(),
                        invoice = response.invoice
                            .toSubscriptionInvoice(),
                        originStation = response.originStation
                            .toStation(),
                        destinationStation = response.destinationStation
                            .toStation(),
                        paymentDetails = response.paymentDetails
                            .toSubscriptionPaymentDetail(),
                        status = response.status
                            .toDomain(),
                        stock = response.stock
                            .orZero(),
                        used = response.used
                            .orZero(),
                        expiredAt = response.expiredAt
                            ?.toLongOrNull().orZeroLong(),
                        createdAt = response.createdAt
                            ?.toLongOrNull().orZeroLong(),
                        updatedAt = response.updatedAt
                            ?.toLongOrNull().orZeroLong()
                    )
                }
            }
    }

    /**
     * The count is converted with toInt and a missing one falls back through the elvis, so this
     * implementation always emits an Int even though the element type allows null.
     */
    override fun getPendingSubscriptionCount(): Single<Int?> {
        return repository
            .getPendingSubscriptionCount()
            .map { it.count?.toInt() ?: 0 }
    }

    /**
     * The id is passed to the repository as is, and the claim reply is mapped into the same
     * SubscriptionInvoice type as an estimate or a purchase.
     */
    override fun postSubscriptionClaimTicket(id: String): Single<SubscriptionInvoice> {
        return repository.postSubscriptionClaimTicket(id)
            .map { it.toSubscriptionInvoice() }
    }

    /**
     * The identity map passes the repository's Boolean through unchanged.
     */
    override fun triggerCheckPendingSubscription(): Single<Boolean> {
        return repository.triggerCheckPendingSubscription()
            .map { it }
    }
}
