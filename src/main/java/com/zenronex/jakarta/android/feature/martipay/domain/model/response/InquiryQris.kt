/*
 * Parcelable result of a QR inquiry. Amount and tip each use Info, so each one has its own value
 * and its own visibility and editability flags.
 */
package com.zenronex.jakarta.android.feature.martipay.domain.model.response

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

@Parcelize
data class InquiryQris(
    val merchantLocation: String,
    val merchantName: String,
    val merchantId: String,
    val amount: Info,
    val tip: Info,
    val additionalInfo: AdditionalInfo
) : Parcelable
