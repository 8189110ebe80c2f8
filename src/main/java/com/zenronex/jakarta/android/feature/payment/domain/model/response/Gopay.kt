/*
 * Wraps one Actions value, which defaults to a fresh Actions() when omitted.
 */
package com.zenronex.jakarta.android.feature.payment.domain.model.response

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class Gopay(
    val actions: Actions = Actions()
) : Parcelable
