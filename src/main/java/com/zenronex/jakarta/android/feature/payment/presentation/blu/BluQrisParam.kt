/*
 * Bundles a device id, reference number, QRIS code and Blu token into one Parcelable value for
 * passing between Android components.
 */
package com.zenronex.jakarta.android.feature.payment.presentation.blu

import android.os.Parcelable
import com.zenronex.jakarta.android.feature.payment.domain.model.response.BluToken
import kotlinx.parcelize.Parcelize

/**
 * Parcelize generates the parcel write and read code from these four constructor properties.
 */
@Parcelize
data class BluQrisParam(
    val serverDeviceId: String,
    val refNumber: String,
    val qrisCode: String,
    val bluToken: BluToken
) : Parcelable
