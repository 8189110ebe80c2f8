/*
 * Wraps a session id; @Parcelize generates the Parcelable code, so a Bundle can carry it.
 */
package com.zenronex.jakarta.android.feature.membership.domain.model.response

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class Register(
    val sessionId: String = ""
): Parcelable
