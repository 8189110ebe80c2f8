/*
 * Holds activation and verification link strings, each with a default; @Parcelize generates the
 * Parcelable code, so instances can be put into Android bundles and intents.
 */
package com.zenronex.jakarta.android.feature.payment.domain.model.response

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class Actions(
    val activationDeepLink: String = "",

    val activationLinkUrl: String = "",

    val activationLinkApp: String = "",

    val verificationLinkUrl: String = "",

    val verificationLinkApp: String = "",
) : Parcelable
