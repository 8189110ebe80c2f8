/*
 * Bundles an Actions object with OAuth and redirect URLs; the nested Actions defaults to a fresh
 * instance built from its own defaults.
 */
package com.zenronex.jakarta.android.feature.payment.domain.model.response

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class GopayPaymentOptions(
    val actions: Actions = Actions(),
    val oauthUrl: String = "",
    val redirectUrl: String = ""
) : Parcelable
