/*
 * Pairs a redirectUrl with a token, both defaulting to empty strings.
 */
package com.zenronex.jakarta.android.feature.payment.domain.model.response

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class MasterCard(
    val redirectUrl: String = "",
    val token: String = ""
) : Parcelable
