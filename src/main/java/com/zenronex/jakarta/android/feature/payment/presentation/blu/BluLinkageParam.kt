/*
 * Parcelable holder of a challenge, its id and a BluToken, so all three can go into an Intent or
 * Bundle together.
 */
package com.zenronex.jakarta.android.feature.payment.presentation.blu

import android.os.Parcelable
import com.zenronex.jakarta.android.feature.payment.domain.model.response.BluToken
import kotlinx.parcelize.Parcelize

@Parcelize
data class BluLinkageParam(
    val challenge: String,
    val challengeId: String,
    val bluToken: BluToken
) : Parcelable
