/*
 * Sealed, parcelable set of purposes, each wrapping its parameters; Blunion and Linkage share
 * BluLinkageParam, while Payment and Qris have their own.
 */
package com.zenronex.jakarta.android.feature.payment.presentation.blu

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
sealed class BluPurpose : Parcelable {
    class Blunion(val param: BluLinkageParam) : BluPurpose()
    class Linkage(val param: BluLinkageParam) : BluPurpose()
    class Payment(val param: BluPaymentParam) : BluPurpose()
    class Qris(val param: BluQrisParam) : BluPurpose()
}
