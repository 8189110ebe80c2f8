/*
 * Describes one subscription product as Gson reads it from JSON. Each property is bound to the key
 * named in its @SerializedName annotation, and nested objects such as content, productType,
 * period, status and modifiedBy are parsed into their own response classes.
 */
package com.zenronex.jakarta.android.feature.subscription.data.model.responses

import com.google.gson.annotations.SerializedName
import com.zenronex.jakarta.android.core.data.lib.model.ModifiedByResponse
import com.zenronex.jakarta.android.core.data.lib.model.StatusResponse

/**
 * Every property is nullable and defaults to null, so a key missing from the JSON leaves its value
 * null. Timestamps such as createdAt, updatedAt and expiredAt stay raw strings and are not parsed
 * here.
 */
data class SubscriptionProductResponse(
	@SerializedName("id")
	val id: String? = null,
	@SerializedName("version")
	val version: String? = null,
	@SerializedName("xid")
	val xid: String? = null,
	@SerializedName("name")
	val name: String? = null,
	@SerializedName("content")
	val content: SubscriptionContentResponse? = null,
	@SerializedName("sku")
	val sku: String? = null,
	@SerializedName("unitPrice")
	val unitPrice: Double? = null,
	@SerializedName("productType")
	val productType: SubscriptionProductTypeResponse? = null,
	@SerializedName("period")
	val period: SubscriptionPeriodResponse? = null,
	@SerializedName("stockAvailable")
	val stockAvailable: Int? = null,
	@SerializedName("soldCount")
	val soldCount: Int? = null,
	@SerializedName("revision")
	val revision: Int? = null,
	@SerializedName("status")
	val status: StatusResponse? = null,
	@SerializedName("createdAt")
	val createdAt: String? = null,
	@SerializedName("updatedAt")
	val updatedAt: String? = null,
	@SerializedName("modifiedBy")
	val modifiedBy: ModifiedByResponse? = null,
	@SerializedName("ticketCount")
	val ticketCount: Int? = null,
	@SerializedName("expiredAt")
	val expiredAt: String? = null,
	@SerializedName("stock")
	val stock: Int? = null,
	@SerializedName("expiredDay")
	val expiredDay: Int? = null
)
