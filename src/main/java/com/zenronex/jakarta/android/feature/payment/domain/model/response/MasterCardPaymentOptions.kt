/*
 * Carries a redirect URL and a token string; both have defaults, and @Parcelize makes the class
 * Parcelable.
 */
package com.zenronex.jakarta.android.feature.payment.domain.model.response

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class MasterCardPaymentOptions(
    val redirectUrl: String = "",
    val token: String = ""
) : Parcelable
