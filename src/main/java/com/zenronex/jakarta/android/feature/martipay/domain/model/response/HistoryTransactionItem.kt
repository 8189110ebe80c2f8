package com.zenronex.jakarta.android.feature.martipay.domain.model.response

import com.zenronex.jakarta.android.utillities.enums.FlagDebitCreditType
import com.zenronex.jakarta.android.utillities.enums.TransactionStatus

/**
 * Domain form of a history row with no nullable fields. Status and flagDebitCredit are always
 * enums, so an unknown server code already appears as SUCCESS or DEBIT.
 */
data class HistoryTransactionItem (
    val transactionId: String,
    val transactionType: String,
    val merchantName: String,
    val trxReferenceNumber: String,
    val paymentMethod: String,
    val trxDate: String,
    val amount: Int,
    val transactionName: String,
    val status: TransactionStatus,
    val flagDebitCredit: FlagDebitCreditType
)
