/*
 * Describes a request as method, url, header and body strings plus an invoice id; every field is
 * Parcelable and has a default.
 */
package com.zenronex.jakarta.android.feature.payment.domain.model.response

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class ISakuPaymentOptions(
    val method: String = "",
    val url: String = "",
    val header: String = "",
    val body: String = "",
    val invoiceId: String = ""
) : Parcelable
