/*
 * Runs the QRIS payment screens: each public method sets its LiveData to Loading, calls one
 * MartipayUseCase operation, then posts Success or hands the throwable to handleError together
 * with that same LiveData. Every subscription goes into the CompositeDisposable given to
 * BaseViewModel, so the subscriptions live only as long as that container does. The history call
 * also regroups the flat transaction list into per-day sections before publishing. The methods do
 * not depend on one another, and the screen reads outcomes from the LiveData fields rather than
 * from return values.
 */
package com.zenronex.jakarta.android.feature.martipay.viewmodel

import androidx.lifecycle.MutableLiveData
import com.zenronex.jakarta.android.feature.martipay.domain.MartipayUseCase
import com.zenronex.jakarta.android.feature.martipay.domain.model.request.InquiryQrisParam
import com.zenronex.jakarta.android.feature.martipay.domain.model.request.PaymentQrisParam
import com.zenronex.jakarta.android.feature.martipay.domain.model.response.HistoryTransactionItem
import com.zenronex.jakarta.android.feature.martipay.domain.model.response.InquiryQris
import com.zenronex.jakarta.android.feature.martipay.domain.model.response.PaymentQris
import com.zenronex.jakarta.android.feature.martipay.domain.model.response.Transaction
import com.zenronex.jakarta.android.utillities.exception.handleError
import com.zenronex.jakarta.android.utillities.utils.formatMillis
import com.zenbevex.nucleo.data.Result
import com.zenbevex.nucleo.utils.rx.transformers.schedulerTransformers
import com.zenbevex.nucleosnucleo.presentation.BaseViewModel
import io.reactivex.disposables.CompositeDisposable
import java.util.Locale

class QrisViewModel(
    private val useCase: MartipayUseCase,
    disposable: CompositeDisposable
) : BaseViewModel(disposable) {
    val inquiryLiveData = MutableLiveData<Result<InquiryQris>>()
    val detailLiveData = MutableLiveData<Result<HistoryTransactionItem>>()
    val historyLiveData = MutableLiveData<Result<List<Transaction>>>()
    val topUpLiveData = MutableLiveData<Result<String>>()
    val paymentLiveData = MutableLiveData<Result<PaymentQris>>()


    /**
     * Four of the five streams start at Default, so observers see an idle state before any call;
     * topUpLiveData stays unset until loadTopUpMethodConfig runs.
     */
    init {
        detailLiveData.value = Result.Default()
        historyLiveData.value = Result.Default()
        inquiryLiveData.value = Result.Default()
        paymentLiveData.value = Result.Default()
    }

    /**
     * Loading is set before subscribing, so observers see it even if the result comes back
     * quickly; a repeat call overwrites the state but does not dispose the earlier subscription.
     */
    fun loadDetailTransaction(id: String) {
        detailLiveData.value = Result.Loading()
        useCase
            .getDetailTransaction(id)
            .compose(schedulerTransformers())
            .subscribe({
                detailLiveData.value = Result.Success(it)
            }, {
                handleError(it, detailLiveData)
            }).let { disposable.add(it) }
    }

    fun loadHistoryTransactions(fromDateTime: String, toDateTime: String, locale: Locale) {
        historyLiveData.value = Result.Loading()
        useCase
            .getListHistoryTransaction(fromDateTime, toDateTime)
            .compose(schedulerTransformers())
            .map { list ->
                // Group the items by day; timestamps are given in seconds
                val grouped = linkedMapOf<String, MutableList<HistoryTransactionItem>>()
                list.forEach {
                    // Seconds are multiplied by 1000 to get milliseconds, and the formatted header
                    // is the grouping key, so items on the same calendar day share a section; a
                    // non-numeric timestamp makes toLong throw, and Rx routes that to the error
                    // branch.
                    val headerDate = formatMillis(it.timestamp.toLong().times(1000), "EEEE, dd MMMM yyyy", locale)
                    // A linked map keeps groups in the order their first item appears in the
                    // source list, so the day headers follow the server's ordering.
                    val items = grouped.getOrPut(headerDate) { mutableListOf() }
                    items.add(it)
                }
                // Example: items A and B on one day and C on the next become two Transaction
                // entries, [day one: A, B] and [day two: C].
                grouped.map { Transaction(it.key, it.value) }
            }.subscribe({
                historyLiveData.value = when {
                    // An empty server list produces no groups, so observers get Empty rather than
                    // a Success holding an empty list.
                    it.isEmpty() -> Result.Empty()
                    else -> Result.Success(it)
                }
            },{
                handleError(it, historyLiveData)
            }).let { disposable.add(it) }
    }

    /**
     * The config arrives as a plain String and is published unchanged.
     */
    fun loadTopUpMethodConfig() {
        topUpLiveData.value = Result.Loading()
        useCase
            .getTopUpMethodConfig()
            .compose(schedulerTransformers())
            .subscribe({
                topUpLiveData.value = Result.Success(it)
            }, {
                handleError(it, topUpLiveData)
            }).let { disposable.add(it) }
    }

    /**
     * qrContent is wrapped as-is in InquiryQrisParam, with no parsing or checking here.
     */
    fun inquiryQris(qrContent: String) {
        inquiryLiveData.value = Result.Loading()
        useCase
            .inquiry(InquiryQrisParam(qrContent))
            .compose(schedulerTransformers())
            .subscribe({
               inquiryLiveData.value = Result.Success(it)
            }, {
                handleError(it, inquiryLiveData)
            }).let { disposable.add(it) }
    }

    /**
     * The caller builds the whole PaymentQrisParam; this method only forwards it and publishes the
     * PaymentQris it gets back.
     */
    fun sendPayment(param: PaymentQrisParam) {
        paymentLiveData.value = Result.Loading()
        useCase
            .payment(param)
            .compose(schedulerTransformers())
            .subscribe({
               paymentLiveData.value = Result.Success(it)
            }, {
                handleError(it, paymentLiveData)
            }).let { disposable.add(it) }
    }
}
