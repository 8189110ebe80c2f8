/*
 * Turns domain QRIS payment, inquiry, transaction-history and top-up requests into repository
 * calls, and wraps each repository Single in a SingleMap that converts the response into a domain
 * model. Requests are built right away, but each mapping lambda runs only when a subscriber gets a
 * successful response. Repository errors pass through to the subscriber without mapping. Most
 * response strings and the history list fall back to empty values, so callers receive non-null
 * results. The only state is the injected repository.
 */
package com.zenronex.jakarta.android.feature.martipay.domain

import com.zenronex.jakarta.android.feature.martipay.data.MartipayRepository
import com.zenronex.jakarta.android.feature.martipay.data.model.request.InquiryQrisRequest
import com.zenronex.jakarta.android.feature.martipay.data.model.request.PaymentQrisRequest
import com.zenronex.jakarta.android.feature.martipay.data.model.response.AdditionalInfoResponse
import com.zenronex.jakarta.android.feature.martipay.domain.mapper.toHistoryTransaction
import com.zenronex.jakarta.android.feature.martipay.domain.mapper.toInfo
import com.zenronex.jakarta.android.feature.martipay.domain.model.request.InquiryQrisParam
import com.zenronex.jakarta.android.feature.martipay.domain.model.request.PaymentQrisParam
import com.zenronex.jakarta.android.feature.martipay.domain.model.response.AdditionalInfo
import com.zenronex.jakarta.android.feature.martipay.domain.model.response.HistoryTransactionItem
import com.zenronex.jakarta.android.feature.martipay.domain.model.response.InquiryQris
import com.zenronex.jakarta.android.feature.martipay.domain.model.response.PaymentQris
import io.reactivex.internal.operators.single.SingleMap

class MartipayInteractor(private val repository: MartipayRepository) : MartipayUseCase {

    /**
     * All sixteen additional-info fields are copied one-to-one into AdditionalInfoResponse without
     * defaults. Any change to the field set must be made in both models.
     */
    override fun payment(param: PaymentQrisParam): SingleMap<*, PaymentQris> {
        val request = PaymentQrisRequest(
            qrContent = param.qrContent,
            amount = param.amount,
            tip = param.tip,
            additionalInfo = AdditionalInfoResponse(
                acqId = param.additionalInfo.acqId,
                billNumber = param.additionalInfo.billNumber,
                channelCategory = param.additionalInfo.channelCategory,
                clientTerminalId = param.additionalInfo.clientTerminalId,
                cpan = param.additionalInfo.cpan,
                flag = param.additionalInfo.flag,
                issuerId = param.additionalInfo.issuerId,
                locationName = param.additionalInfo.locationName,
                pan = param.additionalInfo.pan,
                phoneNumber = param.additionalInfo.phoneNumber,
                privateData = param.additionalInfo.privateData,
                productCode = param.additionalInfo.productCode,
                qrType = param.additionalInfo.qrType,
                reservedData = param.additionalInfo.reservedData,
                retrievalNumber = param.additionalInfo.retrievalNumber,
                trxId = param.additionalInfo.trxId
            )
        )
        // Only paymentUrl survives the mapping. A null URL becomes "", so callers must treat an
        // empty string as "no URL" rather than expect null.
        return SingleMap(repository.payment(request)) {
            PaymentQris(
                paymentUrl = it.paymentUrl.orEmpty()
            )
        }
    }

    /**
     * Only qrContent is sent. Merchant, amount, tip and additional info all come back from the
     * repository response.
     */
    override fun inquiry(param: InquiryQrisParam): SingleMap<*, InquiryQris> {
        return SingleMap(
            repository.inquiry(
                InquiryQrisRequest(
                    qrContent = param.qrContent
                )
            )
        ) {
            // Merchant strings default to "" one by one. Amount and tip go through the toInfo
            // mapper, so their null handling is whatever that mapper does.
            InquiryQris(
                merchantLocation = it.merchantLocation.orEmpty(),
                merchantName = it.merchantName.orEmpty(),
                merchantId = it.merchantId.orEmpty(),
                amount = it.amountInfo.toInfo(),
                tip = it.tipInfo.toInfo(),
                // Missing additional info falls back to empty strings
                additionalInfo = it.additionalInfoResponse.run {
                    // run is called on a nullable receiver, so this may be null. Each field has
                    // its own ?: "", which means a partial object keeps the fields it has. For
                    // example, acqId "A1" with pan null gives acqId "A1" and pan "".
                    AdditionalInfo(
                        acqId = this?.acqId ?: "",
                        billNumber = this?.billNumber ?: "",
                        channelCategory = this?.channelCategory ?: "",
                        clientTerminalId = this?.clientTerminalId ?: "",
                        cpan = this?.cpan ?: "",
                        flag = this?.flag ?: "",
                        issuerId = this?.issuerId ?: "",
                        locationName = this?.locationName ?: "",
                        pan = this?.pan ?: "",
                        phoneNumber = this?.phoneNumber ?: "",
                        privateData = this?.privateData ?: "",
                        productCode = this?.productCode ?: "",
                        qrType = this?.qrType ?: "",
                        reservedData = this?.reservedData ?: "",
                        retrievalNumber = this?.retrievalNumber ?: "",
                        trxId = this?.trxId ?: ""
                    )
                }
            )
        }
    }

    /**
     * The id is passed to the repository unchanged. The single response is converted by
     * toHistoryTransaction.
     */
    override fun getDetailTransaction(id: String): SingleMap<*, HistoryTransactionItem> {
        return SingleMap(repository.getDetailTransaction(id)) {
            it.toHistoryTransaction()
        }
    }

    override fun getListHistoryTransaction(
        fromDateTime: String,
        toDateTime: String
    ): SingleMap<*, List<HistoryTransactionItem>> {
        // The date-time strings are forwarded as given, with no parsing or validation. A null list
        // becomes an empty list. Otherwise each element is mapped in order, so three responses
        // give three items.
        return SingleMap(
            repository.getListHistoryTransaction(
                fromDateTime,
                toDateTime
            )
        ) { res -> res.orEmpty().map { it.toHistoryTransaction() } }
    }

    /**
     * An absent value, jakonepay or topupUrl yields an empty URL.
     */
    override fun getTopUpMethodConfig(): SingleMap<*, String> {
        // Only topupUrl is read from the config response. The safe-call chain stops at the first
        // null level.
        return SingleMap(repository.getTopUpMethodConfig()) {
            it.value?.jakonepay?.topupUrl.orEmpty()
        }
    }
}
