/*
 * Gson maps one entry of a transaction history page onto this holder, and
 * HistoryTransactionResponse lists these entries under items.
 */
package com.zenronex.jakarta.android.feature.martipay.data.model.response

import com.google.gson.annotations.SerializedName

/**
 * Every field is a nullable var, so absent keys stay null; amount and status parse as Int, the
 * rest as String.
 */
data class HistoryTransactionItemResponse(
    @SerializedName("transactionId")
    var transactionId: String?,
    @SerializedName("transactionType")
    var transactionType: String?,
    @SerializedName("merchantName")
    var merchantName: String?,
    @SerializedName("trxReferenceNumber")
    var trxReferenceNumber: String?,
    @SerializedName("paymentMethod")
    var paymentMethod: String?,
    @SerializedName("trxDate")
    var trxDate: String?,
    @SerializedName("amount")
    var amount: Int?,
    @SerializedName("transactionName")
    var transactionName: String?,
    @SerializedName("status")
    var status: Int?,
    @SerializedName("flagDebitCredit")
    var flagDebitCredit: String?
)
