/*
 * Holds the transaction detail fields shared by InquiryQris and PaymentQrisParam; every field is a
 * non-null String. Parcelize generates the Parcelable code, so instances can be passed in a Bundle
 * or Intent.
 */
package com.zenronex.jakarta.android.feature.martipay.domain.model.response

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

@Parcelize
data class AdditionalInfo(
    val acqId: String,
    val billNumber: String,
    val channelCategory: String,
    val clientTerminalId: String,
    val cpan: String,
    val flag: String,
    val issuerId: String,
    val locationName: String,
    val pan: String,
    val phoneNumber: String,
    val privateData: String,
    val productCode: String,
    val qrType: String,
    val reservedData: String,
    val retrievalNumber: String,
    val trxId: String
): Parcelable
