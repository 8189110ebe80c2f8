/*
 * Gson model of a transaction type; either JSON key may be absent, which leaves that field null.
 */
package com.zenronex.jakarta.android.feature.payment.data.model.response

import com.google.gson.annotations.SerializedName

data class TransactionTypeResponse(
    @SerializedName("name")
    val name: String?,
    @SerializedName("id")
    val id: Int?,
)
