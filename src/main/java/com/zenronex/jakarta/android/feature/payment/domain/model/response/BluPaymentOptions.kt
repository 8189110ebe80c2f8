/*
 * Groups challenge, device, vaNumber and token values into one Parcelable object; every field has
 * a default, so a call with no arguments builds an instance.
 */
package com.zenronex.jakarta.android.feature.payment.domain.model.response

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class BluPaymentOptions(
    val challengeId: String = "",
    val challenge: String = "",
    val deviceId: String = "",
    val vaNumber: String = "",
    val isBlunion: Boolean = false,
    val bluToken: BluToken = BluToken(),
) : Parcelable
