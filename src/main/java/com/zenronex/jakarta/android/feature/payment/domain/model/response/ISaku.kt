/*
 * Holds the method, url, header and body strings for an ISaku call, plus its invoiceId, all
 * defaulting to empty.
 */
package com.zenronex.jakarta.android.feature.payment.domain.model.response

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class ISaku(
    val method: String = "",
    val url: String = "",
    val header: String = "",
    val body: String = "",
    val invoiceId: String = ""
) : Parcelable
