/*
 * Shared shape of the tipsInfo and amountInfo objects in InquiryQrisResponse: an amount and two
 * flags, each nullable.
 */
package com.zenronex.jakarta.android.feature.martipay.data.model.response

import com.google.gson.annotations.SerializedName

data class InfoResponse(
    @SerializedName("amount")
    var amount: Int?,
    @SerializedName("isVisible")
    var isVisible: Boolean?,
    @SerializedName("isEditable")
    var isEditable: Boolean?
)
