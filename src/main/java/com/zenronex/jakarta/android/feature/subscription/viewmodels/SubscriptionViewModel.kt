/*
 * Exposes the subscription operations (product catalogue, the user's subscriptions, price
 * estimation, purchase, ticket claim and pending-purchase checks) to the UI as LiveData streams of
 * Result states. Each public method sets its own stream to Loading, runs the matching
 * SubscriptionUseCase call through singleScheduler, then writes Success, Empty or whatever
 * handleError posts. Every subscription is added to disposable. The pending check chains a trigger
 * call, a fixed delay and a fresh count fetch before it posts its verdict.
 */
package com.zenronex.jakarta.android.feature.subscription.viewmodels

import androidx.lifecycle.MutableLiveData
import com.zenronex.jakarta.android.feature.subscription.domain.SubscriptionUseCase
import com.zenronex.jakarta.android.feature.subscription.domain.models.request.SubscriptionBuyParam
import com.zenronex.jakarta.android.feature.subscription.domain.models.request.SubscriptionEstimationParam
import com.zenronex.jakarta.android.feature.subscription.domain.models.request.SubscriptionListParam
import com.zenronex.jakarta.android.feature.subscription.domain.models.response.Subscription
import com.zenronex.jakarta.android.feature.subscription.domain.models.response.SubscriptionInvoice
import com.zenronex.jakarta.android.feature.subscription.domain.models.response.SubscriptionTransaction
import com.zenronex.jakarta.android.utillities.exception.handleError
import com.zenbevex.nucleo.data.Result
import com.zenbevex.nucleo.utils.rx.transformers.singleScheduler
import com.zenbevex.nucleosnucleo.presentation.BaseViewModel
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import timber.log.Timber

/**
 * The disposable argument is not stored as a property here; it is handed to BaseViewModel, and the
 * methods below add their subscriptions to the disposable reached from there.
 */
class SubscriptionViewModel constructor(
    val useCase: SubscriptionUseCase,
    disposable: CompositeDisposable
) : BaseViewModel(disposable) {

    /**
     * Each stream is written only by its own method, so observers can tell which request a
     * Loading, Success or error state belongs to.
     */
    val productList = MutableLiveData<Result<List<Subscription>>>()
    val userSubscriptions = MutableLiveData<Result<List<SubscriptionTransaction>>>()
    val estimation = MutableLiveData<Result<SubscriptionInvoice>>()
    val buyResult = MutableLiveData<Result<SubscriptionInvoice>>()
    val claimResult = MutableLiveData<Result<SubscriptionInvoice>>()
    val pendingCount = MutableLiveData<Result<Int>>()
    val pendingCheck = MutableLiveData<Result<Boolean>>()

    /**
     * Starting at Default gives observers a defined value that means "never requested", distinct
     * from Loading or Empty.
     */
    init {
        productList.value = Result.Default()
        userSubscriptions.value = Result.Default()
        estimation.value = Result.Default()
        buyResult.value = Result.Default()
        claimResult.value = Result.Default()
        pendingCount.value = Result.Default()
        pendingCheck.value = Result.Default()
    }

    fun getSubscriptionProductList(param: SubscriptionListParam) {
        // Loading is set through value, which LiveData accepts only on the main thread, so callers
        // must invoke this from there.
        productList.value = Result.Loading()
        useCase.getSubscriptionList(param)
            .compose(singleScheduler())
            .subscribe(
                { response ->
                    if (Timber.treeCount > 0) Timber.d("subscribe response $response")
                    // An empty response becomes Empty rather than Success with an empty list; for
                    // example, zero products yields Empty, while one product yields Success
                    // holding that one-item list.
                    productList.value =
                        if (response.isEmpty()) Result.Empty()
                        else Result.Success(response)
                },
                { error ->
                    if (Timber.treeCount > 0) Timber.d("subscribe error $error")
                    // handleError receives the target LiveData so that the failure state lands in
                    // the same stream the UI observes for this request.
                    handleError(error, productList)
                }
            ).also { disposable.add(it) }
    }

    fun getUserSubscriptionList(param: SubscriptionListParam) {
        userSubscriptions.value = Result.Loading()
        useCase.getUserSubscriptionList(param)
            .compose(singleScheduler())
            .subscribe(
                { response ->
                    userSubscriptions.value =
                        if (response.isEmpty()) Result.Empty()
                        else Result.Success(response)
                },
                { error ->
                    handleError(error, userSubscriptions)
                }
            ).also { disposable.add(it) }
    }

    /**
     * There is no Empty branch here: any response is posted as Success.
     */
    fun postSubscriptionEstimation(param: SubscriptionEstimationParam) {
        estimation.value = Result.Loading()
        useCase.postSubscriptionEstimation(param)
            .compose(singleScheduler())
            .subscribe(
                { response ->
                    estimation.value = Result.Success(response)
                },
                { error ->
                    handleError(error, estimation)
                }
            ).also { disposable.add(it) }
    }

    fun buySubscription(subscriptionBuyParam: SubscriptionBuyParam) {
        buyResult.value = Result.Loading()
        useCase.postSubscriptionBuy(subscriptionBuyParam)
            .compose(singleScheduler())
            .subscribe(
                { response ->
                    buyResult.value = Result.Success(response)
                },
                { error ->
                    handleError(error, buyResult)
                }
            ).also { disposable.add(it) }
    }

    fun claimTicket(id: String) {
        claimResult.value = Result.Loading()
        useCase.postSubscriptionClaimTicket(id)
            .compose(singleScheduler())
            .subscribe(
                { response ->
                    claimResult.value = Result.Success(response)
                },
                { error ->
                    handleError(error, claimResult)
                }
            ).also { disposable.add(it) }
    }

    /**
     * Zero pending items arrive as Success(0), not Empty, because the count is never checked
     * before posting.
     */
    fun getPendingSubscriptionCount() {
        pendingCount.value = Result.Loading()
        useCase.getPendingSubscriptionCount()
            .compose(singleScheduler())
            .subscribe(
                { response ->
                    pendingCount.value = Result.Success(response)
                },
                { error ->
                    handleError(error, pendingCount)
                }
            ).also { disposable.add(it) }
    }

    // Posts true when nothing is pending any more or fewer than pendingCount remain
    fun triggerCheckPendingSubscription(pendingCount: Int) {
        // Inside this method, pendingCount means the Int parameter, which shadows the LiveData
        // property of the same name.
        pendingCheck.value = Result.Loading()
        // After the trigger completes, the chain waits 1500 ms on the computation scheduler and
        // then fetches the count again. The flatMap and the subscribe callbacks therefore run off
        // the main thread, which is why the result is delivered with postValue.
        useCase.triggerCheckPendingSubscription()
            .compose(singleScheduler())
            .delay(1500, TimeUnit.MILLISECONDS, Schedulers.computation())
            .flatMap { useCase.getPendingSubscriptionCount() }
            .subscribeOn(Schedulers.io())
            .subscribe(
                { response ->
                    if (response == 0 || (response ?: 0) < pendingCount) {
                        // Example with pendingCount 3: a fresh count of 2 or 0 posts true, and a
                        // count of 3 posts false. A null count is read as 0, so it posts true only
                        // when pendingCount is above 0.
                        pendingCheck.postValue(Result.Success(true))
                    } else {
                        pendingCheck.postValue(Result.Success(false))
                    }
                },
                { error ->
                    handleError(error, pendingCheck)
                }
            ).also { disposable.add(it) }
    }

}
