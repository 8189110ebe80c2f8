/*
 * Groups the option data of each payment provider so that a single Parcelable can carry all of
 * them.
 */
package com.zenronex.jakarta.android.feature.payment.domain.model.response

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * gopay, iSaku, blu and masterCard hold nested option objects built by their no-arg constructors
 * by default, while the other fields are plain strings that default to empty.
 */
@Parcelize
data class PaymentOption(
    val redirectUrl: String = "",
    val gopay: GopayPaymentOptions = GopayPaymentOptions(),
    val dana: String = "",
    val ovo: String = "",
    val iSaku: ISakuPaymentOptions = ISakuPaymentOptions(),
    val blu: BluPaymentOptions = BluPaymentOptions(),
    val astraPay: String = "",
    val masterCard: MasterCardPaymentOptions = MasterCardPaymentOptions(),
    val martipay: String = "",
    val kredivo: String = ""
) : Parcelable
