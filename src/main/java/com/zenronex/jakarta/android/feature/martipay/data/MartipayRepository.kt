/*
 * Declares the Martipay data-layer contract: QRIS inquiry and payment, a single transaction's
 * detail, history between two date-times, and top-up method configuration, each returned as an
 * RxJava Single. MartipayDataStore implements it over MartipayApi.
 */
package com.zenronex.jakarta.android.feature.martipay.data

import com.zenronex.jakarta.android.feature.martipay.data.model.request.InquiryQrisRequest
import com.zenronex.jakarta.android.feature.martipay.data.model.request.PaymentQrisRequest
import com.zenronex.jakarta.android.feature.martipay.data.model.response.HistoryTransactionItemResponse
import com.zenronex.jakarta.android.feature.martipay.data.model.response.InquiryQrisResponse
import com.zenronex.jakarta.android.feature.martipay.data.model.response.PaymentQrisResponse
import com.zenronex.jakarta.android.feature.martipay.data.model.response.TopUpConfigResponse
import com.zenbevex.nucleo.data.BaseRepository
import io.reactivex.Single

interface MartipayRepository : BaseRepository {
	fun inquiry(inquiryQRISRequest: InquiryQrisRequest): Single<InquiryQrisResponse>
	fun payment(paymentRequest: PaymentQrisRequest): Single<PaymentQrisResponse>
	fun getDetailTransaction(id: String): Single<HistoryTransactionItemResponse>
	/**
	 * Both date-times are plain strings passed unchanged to MartipayApi. MartipayDataStore emits
	 * an empty list here rather than null.
	 */
	fun getListHistoryTransaction(fromDateTime: String, toDateTime: String): Single<List<HistoryTransactionItemResponse>?>
	fun getTopUpMethodConfig(): Single<TopUpConfigResponse>
}
