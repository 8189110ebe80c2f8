package com.zenronex.jakarta.android.feature.martipay.domain.model.response

import com.zenronex.jakarta.android.utillities.enums.FlagDebitCreditType
import com.zenronex.jakarta.android.utillities.enums.TransactionStatus

/**
 * Domain form of a history row with no nullable fields. Status and flagType are always enums, so
 * an unknown server code appears as UNKNOWN or DEBIT. The timestamp is the transaction date in
 * epoch seconds; the title is the transaction name and the description the merchant.
 */
data class HistoryTransactionItem (
    val transactionId: String,
    val transactionType: String,
    val merchantName: String,
    val trxReferenceNumber: String,
    val paymentMethod: String,
    val timestamp: String,
    val amount: Int,
    val title: String,
    val description: String,
    val status: TransactionStatus,
    val flagType: FlagDebitCreditType
)
