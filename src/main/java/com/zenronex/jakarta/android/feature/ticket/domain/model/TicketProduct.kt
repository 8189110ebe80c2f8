/*
 * A parcelable ticket product record holding ids, a version, a name, a SKU and an expiry
 * timestamp, with equality, hashing and toString over all six values.
 */
package com.zenronex.jakarta.android.feature.ticket.domain.model

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

@Parcelize
class TicketProduct(
	val id: String,
	val xid: String,
	val version: String,
	val name: String,
	val sku: String,
	val expiredAt: Long
) : Parcelable {
	/**
	 * Builds a product with empty strings for every text field and an expiry of 0L.
	 */
	constructor() : this("", "", "", "", "", 0L)

	override fun equals(other: Any?): Boolean {
		if (this === other) return true
		if (other !is TicketProduct) return false

		if (id != other.id) return false
		if (xid != other.xid) return false
		if (version != other.version) return false
		if (name != other.name) return false
		if (sku != other.sku) return false
		if (expiredAt != other.expiredAt) return false

		return true
	}

	override fun hashCode(): Int {
		var result = id.hashCode()
		result = 31 * result + xid.hashCode()
		result = 31 * result + version.hashCode()
		result = 31 * result + name.hashCode()
		result = 31 * result + sku.hashCode()
		result = 31 * result + expiredAt.hashCode()
		return result
	}

	override fun toString(): String {
		return "TicketProduct(id=$id, xid=$xid, version=$version, name=$name, sku=$sku, expiredAt=$expiredAt)"
	}
}
