/*
 * Groups a list of history transaction items under a single date string.
 */
package com.zenronex.jakarta.android.feature.martipay.domain.model.response

data class Transaction(
    val date: String,
    val transactions: List<HistoryTransactionItem>
)
