package com.zenronex.jakarta.android.feature.payment.domain.model.response

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Each wallet field defaults to an empty string or empty object, so unused options stay non-null.
 */
@Parcelize
data class PaymentOption(
    val redirectUrl: String = "",
    val gopay: Gopay = Gopay(),
    val dana: String = "",
    val ovo: String = "",
    val iSaku: ISaku = ISaku(),
    val blu: Blu = Blu(),
    val astraPay: String = "",
    val masterCard: MasterCard = MasterCard()
) : Parcelable
