/*
 * Holds one subscription add-on as Gson reads it from a JSON response. Nested objects for content,
 * product type, period, status and modifier are parsed by their own response classes, so this
 * class only groups them with the add-on's identifiers, price, stock and timestamp fields. It has
 * no logic of its own.
 */
package com.zenronex.jakarta.android.feature.subscription.data.model.responses

import com.google.gson.annotations.SerializedName
import com.zenronex.jakarta.android.core.data.lib.model.ModifiedByResponse
import com.zenronex.jakarta.android.core.data.lib.model.StatusResponse

/**
 * Every property is nullable, so a key that is missing from the JSON or sent as null leaves that
 * property null instead of failing the parse, and readers must handle null for each one. The
 * createdAt, updatedAt and expiredAt values stay as raw strings with no date parsing here.
 * unitPrice and the counts are Int, so Gson expects whole numbers for them.
 */
data class SubscriptionAddOnsResponse(
    @SerializedName("id")
    val id: String?,
    @SerializedName("version")
    val version: String?,
    @SerializedName("xid")
    val xid: String?,
    @SerializedName("name")
    val name: String?,
    @SerializedName("content")
    val content: SubscriptionContentResponse?,
    @SerializedName("sku")
    val sku: String?,
    @SerializedName("unitPrice")
    val unitPrice: Int?,
    @SerializedName("productType")
    val productType: SubscriptionProductTypeResponse?,
    @SerializedName("period")
    val period: SubscriptionPeriodResponse?,
    @SerializedName("stockAvailable")
    val stockAvailable: Int?,
    @SerializedName("soldCount")
    val soldCount: Int?,
    @SerializedName("revision")
    val revision: Int?,
    @SerializedName("status")
    val status: StatusResponse?,
    @SerializedName("createdAt")
    val createdAt: String?,
    @SerializedName("updatedAt")
    val updatedAt: String?,
    @SerializedName("modifiedBy")
    val modifiedBy: ModifiedByResponse?,
    @SerializedName("ticketCount")
    val ticketCount: Int?,
    @SerializedName("expiredAt")
    val expiredAt: String?,
    @SerializedName("stock")
    val stock: Int?,
    @SerializedName("expiredDay")
    val expiredDay: Int?
)
