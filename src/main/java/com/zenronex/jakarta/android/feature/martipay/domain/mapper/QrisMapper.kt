/*
 * Turns nullable network responses into domain models with no nullable fields: history rows become
 * HistoryTransactionItem, and an optional InfoResponse becomes Info. Missing strings fall back to
 * empty through orEmpty, and amounts go through orZero.
 */
package com.zenronex.jakarta.android.feature.martipay.domain.mapper

import com.zenronex.jakarta.android.feature.martipay.data.model.response.HistoryTransactionItemResponse
import com.zenronex.jakarta.android.feature.martipay.data.model.response.InfoResponse
import com.zenronex.jakarta.android.feature.martipay.domain.model.response.HistoryTransactionItem
import com.zenronex.jakarta.android.feature.martipay.domain.model.response.Info
import com.zenronex.jakarta.android.utillities.enums.FlagDebitCreditType
import com.zenronex.jakarta.android.utillities.enums.TransactionStatus
import com.zenbevex.utils.exts.orZero

/**
 * merchantName fills both merchantName and description, and trxDate is copied into timestamp as it
 * is, without parsing. Each enum lookup is a linear scan of values() and takes the first entry
 * whose code matches.
 */
fun HistoryTransactionItemResponse.toHistoryTransaction(): HistoryTransactionItem {
    return HistoryTransactionItem(
        transactionId = this.transactionId.orEmpty(),
        transactionType = this.transactionType.orEmpty(),
        merchantName = this.merchantName.orEmpty(),
        trxReferenceNumber = this.trxReferenceNumber.orEmpty(),
        paymentMethod = this.paymentMethod.orEmpty(),
        timestamp = this.trxDate.orEmpty(),
        amount = this.amount.orZero(),
        title = this.transactionName.orEmpty(),
        description = this.merchantName.orEmpty(),
        // Unknown codes fall back to UNKNOWN / DEBIT
        status = TransactionStatus.values().find { this.status == it.status } ?: TransactionStatus.UNKNOWN,
        flagType = FlagDebitCreditType.values().find { it.value == this.flagDebitCredit} ?: FlagDebitCreditType.DEBIT
    )
}

/**
 * The receiver is nullable, so a null InfoResponse still yields an Info with both flags false and
 * the amount taken from orZero on null.
 */
fun InfoResponse?.toInfo(): Info {
    return Info(
        amount = this?.amount.orZero(),
        isVisible = this?.isVisible ?: false,
        isEditable = this?.isEditable ?: false
    )
}
