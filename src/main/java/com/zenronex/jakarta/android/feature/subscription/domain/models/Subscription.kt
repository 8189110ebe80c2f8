/*
 * Subscription product marked @Parcelize, so the compiler generates code to write it into a Parcel
 * and rebuild it, letting it travel in Intents or Bundles. It holds price, stock, sales, period,
 * status and expiry fields plus localized content, and none of them is nullable.
 */
package com.zenronex.jakarta.android.feature.subscription.domain.models

import android.os.Parcelable
import com.zenronex.jakarta.android.library.model.ModifiedBy
import com.zenronex.jakarta.android.library.model.Status
import kotlinx.parcelize.Parcelize

@Parcelize
data class Subscription(
    val id: String,
    val version: String,
    val xid: String,
    val name: String,
    val content: SubscriptionContent,
    val sku: String,
    val unitPrice: Double,
    val productType: SubscriptionProductType,
    val period: SubscriptionPeriod,
    val stockAvailable: Int,
    val soldCount: Int,
    val revision: Int,
    val status: Status,
    val createdAt: String,
    val updatedAt: String,
    val modifiedBy: ModifiedBy,
    val ticketCount: Int,
    val expiredAt: Long,
    val stock: Int,
    val expiredDay: Int
) : Parcelable
