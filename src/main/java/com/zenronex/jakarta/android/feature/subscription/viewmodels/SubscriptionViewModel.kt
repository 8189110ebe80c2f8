package com.zenronex.jakarta.android.feature.subscription.viewmodels

import androidx.lifecycle.MutableLiveData
import com.google.android.gms.internal.measurement.a_2
import com.zenronex.jakarta.android.feature.subscription.domain.SubscriptionUseCase
import com.zenronex.jakarta.android.feature.subscription.domain.models.request.SubscriptionBuyParam
import com.zenronex.jakarta.android.feature.subscription.domain.models.request.SubscriptionEstimationParam
import com.zenronex.jakarta.android.feature.subscription.domain.models.request.SubscriptionListParam
import com.zenronex.jakarta.android.feature.subscription.domain.models.response.SubscriptionInvoice
import com.zenronex.jakarta.android.utillities.exception.handleError
import com.zenbevex.nucleo.data.Result
import com.zenbevex.nucleo.utils.rx.transformers.singleScheduler
import com.zenbevex.nucleosnucleo.presentation.BaseViewModel
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import timber.log.Timber

class SubscriptionViewModel constructor(
    val useCase: SubscriptionUseCase,
    disposable: CompositeDisposable
) : BaseViewModel(disposable) {

    val productList = MutableLiveData<Result<List<Any>>>()
    val userSubscriptions = MutableLiveData<Result<List<Any>>>()
    val estimation = MutableLiveData<Result<SubscriptionInvoice>>()
    val buyResult = MutableLiveData<Result<SubscriptionInvoice>>()
    val claimResult = MutableLiveData<Result<SubscriptionInvoice>>()
    val pendingCount = MutableLiveData<Result<Int>>()
    val pendingCheck = MutableLiveData<Result<Boolean>>()

    /**
     * Each LiveData starts as Result.Default, so an observer attached before any request still
     * receives a defined state rather than null.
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
        a_2.x(productList)
        // The subscription is added to the shared CompositeDisposable so it is released together
        // with the view model's other work. Without this, it would go on running after the view
        // model is gone.
        useCase.getSubscriptionList(param)
            .compose(singleScheduler())
            .subscribe(
                { response ->
                    if (Timber.b() > 0) Timber.a("subscribe response $response")
                    // An empty list is reported as Result.Empty rather than as a successful empty
                    // list, so observers can show an empty state separately.
                    productList.value =
                        if (response.isEmpty()) Result.Empty()
                        else a_2.l(response, response)
                },
                { error ->
                    if (Timber.b() > 0) Timber.a("subscribe error $error")
                    // Errors are written into the same LiveData the request updates, so one
                    // observer sees loading, data and failure.
                    error.handleError(productList)
                }
            ).also { disposable.add(it) }
    }

    fun getUserSubscriptionList(param: SubscriptionListParam) {
        a_2.x(userSubscriptions)
        useCase.getUserSubscriptionList(param)
            .compose(singleScheduler())
            .subscribe(
                { response ->
                    userSubscriptions.value =
                        if (response.isEmpty()) Result.Empty()
                        else a_2.l(response, response)
                },
                { error ->
                    error.handleError(userSubscriptions)
                }
            ).also { disposable.add(it) }
    }

    fun postSubscriptionEstimation(param: SubscriptionEstimationParam) {
        a_2.x(estimation)
        useCase.postSubscriptionEstimation(param)
            .compose(singleScheduler())
            .subscribe(
                { response ->
                    estimation.value = Result.Success(response)
                },
                { error ->
                    error.handleError(estimation)
                }
            ).also { disposable.add(it) }
    }

    /**
     * Each call starts a new request. A second call before the first finishes is not cancelled, so
     * both results can reach buyResult in whichever order they complete.
     */
    fun buySubscription(subscriptionBuyParam: SubscriptionBuyParam) {
        a_2.x(buyResult)
        useCase.postSubscriptionBuy(subscriptionBuyParam)
            .compose(singleScheduler())
            .subscribe(
                { response ->
                    buyResult.value = Result.Success(response)
                },
                { error ->
                    error.handleError(buyResult)
                }
            ).also { disposable.add(it) }
    }

    fun claimTicket(id: String) {
        a_2.x(claimResult)
        useCase.postSubscriptionClaimTicket(id)
            .compose(singleScheduler())
            .subscribe(
                { response ->
                    claimResult.value = Result.Success(response)
                },
                { error ->
                    error.handleError(claimResult)
                }
            ).also { disposable.add(it) }
    }

    fun getPendingSubscriptionCount() {
        a_2.x(pendingCount)
        useCase.getPendingSubscriptionCount()
            .compose(singleScheduler())
            .subscribe(
                { response ->
                    pendingCount.value = Result.Success(response)
                },
                { error ->
                    error.handleError(pendingCount)
                }
            ).also { disposable.add(it) }
    }

    // Posts true when nothing is pending any more or fewer than pendingCount remain
    fun triggerCheckPendingSubscription(pendingCount: Int) {
        a_2.x(pendingCheck)
        // The count is read only after the trigger call succeeds and the delay has passed. If the
        // trigger fails, the count is never fetched and the error goes to pendingCheck.
        useCase.triggerCheckPendingSubscription()
            .compose(singleScheduler())
            .delay(1500, TimeUnit.MILLISECONDS, Schedulers.b)
            .flatMap { useCase.getPendingSubscriptionCount() }
            .subscribeOn(Schedulers.a)
            .subscribe(
                { response ->
                    if (response == 0 || response < pendingCount) {
                        pendingCheck.postValue(Result.Success(true))
                    } else {
                        pendingCheck.postValue(Result.Success(false))
                    }
                },
                { error ->
                    error.handleError(pendingCheck)
                }
            ).also { disposable.add(it) }
    }

}
