/*
 * Station record that @Parcelize lets Android components pass around; every field has a default,
 * so Station() yields an empty instance.
 */
package com.zenronex.jakarta.android.feature.station.domain.model

import android.os.Parcelable
import com.zenronex.jakarta.android.library.model.Status
import kotlinx.parcelize.Parcelize

/**
 * unitPrice is the only nullable field, so a missing unit price stays distinct from 0.0.
 */
@Parcelize
data class Station(
    val id: Int = 0,
    val xid: String = "",
    val name: String = "",
    val alias: String = "",
    val sort: Int = 0,
    val lat: Double = 0.0,
    val lng: Double = 0.0,
    val status: Status = Status(),
    val price: Double = 0.0,
    val code: String = "",
    val discount: Double = 0.0,
    val unitPrice: Double? = null,
    val signature: String = "",
    val hasDiscount: Boolean = false
) : Parcelable
