/*
 * Gson fills this read-only holder from a JSON object that InquiryQrisResponse nests under its
 * additionalInfo key.
 */
package com.zenronex.jakarta.android.feature.martipay.data.model.response

import com.google.gson.annotations.SerializedName

/**
 * All sixteen properties are nullable String vals, so any key that is absent or JSON null arrives
 * as null; the SerializedName string is the wire key, so editing it breaks parsing while renaming
 * a property does not.
 */
data class AdditionalInfoResponse(
    @SerializedName("acqId")
    val acqId: String?,
    @SerializedName("billNumber")
    val billNumber: String?,
    @SerializedName("channelCategory")
    val channelCategory: String?,
    @SerializedName("clientTerminalId")
    val clientTerminalId: String?,
    @SerializedName("cpan")
    val cpan: String?,
    @SerializedName("flag")
    val flag: String?,
    @SerializedName("issuerId")
    val issuerId: String?,
    @SerializedName("locationName")
    val locationName: String?,
    @SerializedName("pan")
    val pan: String?,
    @SerializedName("phoneNumber")
    val phoneNumber: String?,
    @SerializedName("privateData")
    val privateData: String?,
    @SerializedName("productCode")
    val productCode: String?,
    @SerializedName("qrType")
    val qrType: String?,
    @SerializedName("reservedData")
    val reservedData: String?,
    @SerializedName("retrievalNumber")
    val retrievalNumber: String?,
    @SerializedName("trxId")
    val trxId: String?
)
