/*
 * Holds an access token with its type, expiresIn integer and scope; every field has a default, so
 * BluToken() needs no arguments.
 */
package com.zenronex.jakarta.android.feature.payment.domain.model.response

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class BluToken(
    val accessToken: String = "",
    val tokenType: String= "",
    val expiresIn: Int= 0,
    val scope: String= "",
) : Parcelable
