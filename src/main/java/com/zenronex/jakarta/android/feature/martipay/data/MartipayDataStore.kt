/*
 * Implements MartipayRepository by forwarding each call to the injected MartipayApi, with no local
 * storage in between. Every method follows the same chain: the API Single goes through the
 * operator from getSingleApiError, and then its data field is cast to the model the caller
 * expects. Because lift comes before map, that operator sees the whole response envelope before
 * any data is unwrapped.
 */
package com.zenronex.jakarta.android.feature.martipay.data

import com.zenronex.jakarta.android.core.data.lib.getSingleApiError
import com.zenronex.jakarta.android.feature.martipay.data.model.request.InquiryQrisRequest
import com.zenronex.jakarta.android.feature.martipay.data.model.request.PaymentQrisRequest
import com.zenronex.jakarta.android.feature.martipay.data.model.response.HistoryTransactionItemResponse
import com.zenronex.jakarta.android.feature.martipay.data.model.response.HistoryTransactionResponse
import com.zenronex.jakarta.android.feature.martipay.data.model.response.InquiryQrisResponse
import com.zenronex.jakarta.android.feature.martipay.data.model.response.PaymentQrisResponse
import com.zenronex.jakarta.android.feature.martipay.data.model.response.TopUpConfigResponse
import com.zenronex.jakarta.android.feature.martipay.data.remote.MartipayApi
import io.reactivex.Single

class MartipayDataStore(private val api: MartipayApi) : MartipayRepository {
    /**
     * Returns the same MartipayApi instance that was passed to the constructor.
     */
    override val webService: MartipayApi get() = api

    /** No local storage is used here. */
    override val dbService: Nothing? = null

    override fun inquiry(inquiryQRISRequest: InquiryQrisRequest): Single<InquiryQrisResponse> {
        // The non-null cast in map fails the Single if data is null or of another type, and the
        // payment, detail and top-up config calls behave the same way.
        return api.inquiry(inquiryQRISRequest)
            .lift(getSingleApiError())
            .map { it.data as InquiryQrisResponse }
    }

    override fun payment(paymentRequest: PaymentQrisRequest): Single<PaymentQrisResponse> {
        return api.payment(paymentRequest)
            .lift(getSingleApiError())
            .map { it.data as PaymentQrisResponse }
    }

    override fun getDetailTransaction(id: String): Single<HistoryTransactionItemResponse> {
        return api.getDetailTransaction(id)
            .lift(getSingleApiError())
            .map { it.data as HistoryTransactionItemResponse }
    }

    /**
     * Unlike the other calls, a null data body or null items list yields an empty list rather than
     * an error.
     */
    override fun getListHistoryTransaction(fromDateTime: String, toDateTime: String): Single<List<HistoryTransactionItemResponse>?> {
        // The nullable cast plus orEmpty means this Single emits an empty list instead of null,
        // despite the nullable return type.
        return api.getListHistoryTransaction(fromDateTime, toDateTime)
            .lift(getSingleApiError())
            .map { (it.data as HistoryTransactionResponse?)?.items.orEmpty() }
    }

    override fun getTopUpMethodConfig(): Single<TopUpConfigResponse> {
        return api.getTopUpMethodConfig()
            .lift(getSingleApiError())
            .map { it.data as TopUpConfigResponse }
    }
}
