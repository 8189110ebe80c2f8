/*
 * Names a transaction type with a numeric id; the defaults are an empty name and 0.
 */
package com.zenronex.jakarta.android.feature.payment.domain.model.response

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class TransactionType(
    val name: String = "",
    val id: Int = 0
) : Parcelable
