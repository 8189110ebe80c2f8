/*
 * Describes one line of a subscription payment breakdown: its description, quantity, unit price
 * and subtotal.
 */
package com.zenronex.jakarta.android.feature.subscription.domain.models.response

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * The subtotal is stored as given, and nothing here checks it against qty times unitPrice.
 */
@Parcelize
data class SubscriptionItemDetail(
    val id : String,
    val description : String,
    val qty : Int,
    val unitPrice : Double,
    val subTotal : Double
) : Parcelable
