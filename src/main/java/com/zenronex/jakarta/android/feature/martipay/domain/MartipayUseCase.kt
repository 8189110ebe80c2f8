/*
 * Declares the five operations the martipay domain layer offers to callers. Each returns a
 * SingleMap whose wildcard source type hides the repository response type, so callers see only the
 * mapped domain result.
 */
package com.zenronex.jakarta.android.feature.martipay.domain

import com.zenronex.jakarta.android.feature.martipay.domain.model.request.InquiryQrisParam
import com.zenronex.jakarta.android.feature.martipay.domain.model.request.PaymentQrisParam
import com.zenronex.jakarta.android.feature.martipay.domain.model.response.HistoryTransactionItem
import com.zenronex.jakarta.android.feature.martipay.domain.model.response.InquiryQris
import com.zenronex.jakarta.android.feature.martipay.domain.model.response.PaymentQris
import io.reactivex.internal.operators.single.SingleMap

interface MartipayUseCase {
    fun payment(param: PaymentQrisParam): SingleMap<*, PaymentQris>
    fun inquiry(param: InquiryQrisParam): SingleMap<*, InquiryQris>
    fun getDetailTransaction(id: String): SingleMap<*, HistoryTransactionItem>
    /**
     * The two date-time strings pass through MartipayInteractor unparsed, so their format is set
     * by the repository.
     */
    fun getListHistoryTransaction(fromDateTime: String, toDateTime: String): SingleMap<*, List<HistoryTransactionItem>>
    fun getTopUpMethodConfig(): SingleMap<*, String>
}
