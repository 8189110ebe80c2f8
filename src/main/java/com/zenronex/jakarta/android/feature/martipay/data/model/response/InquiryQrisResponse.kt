/*
 * Gson parses a QRIS inquiry result, nesting one AdditionalInfoResponse and two InfoResponse
 * objects.
 */
package com.zenronex.jakarta.android.feature.martipay.data.model.response

import com.google.gson.annotations.SerializedName

/**
 * Two property names differ from their wire keys: additionalInfoResponse reads additionalInfo and
 * tipInfo reads tipsInfo.
 */
data class InquiryQrisResponse(
    @SerializedName("additionalInfo")
    var additionalInfoResponse: AdditionalInfoResponse?,
    @SerializedName("amount")
    var amount: Int?,
    @SerializedName("merchantLocation")
    var merchantLocation: String?,
    @SerializedName("merchantName")
    var merchantName: String?,
    @SerializedName("merchantId")
    var merchantId: String?,
    @SerializedName("tipsInfo")
    var tipInfo: InfoResponse?,
    @SerializedName("amountInfo")
    var amountInfo: InfoResponse?
)
