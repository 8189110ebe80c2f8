/*
 * Describes one station-change option: origin and destination stations, a price, a discount, a
 * unit price, a signature string and a discount flag, with hand-written equality, hashing and
 * toString over all seven values.
 */
package com.zenronex.jakarta.android.feature.ticket.domain.model

import com.zenronex.jakarta.android.feature.station.domain.model.Station

class TicketChangeStationItem(
	val origin: Station,
	val destination: Station,
	val price: Double,
	val discount: Double,
	val unitPrice: Double,
	val signature: String,
	val hasDiscount: Boolean
) {
	override fun hashCode(): Int {
		var result = origin.hashCode()
		result = 31 * result + destination.hashCode()
		result = 31 * result + price.hashCode()
		result = 31 * result + discount.hashCode()
		result = 31 * result + unitPrice.hashCode()
		result = 31 * result + signature.hashCode()
		result = 31 * result + hasDiscount.hashCode()
		return result
	}

	override fun equals(other: Any?): Boolean {
		if (this === other) return true
		if (other !is TicketChangeStationItem) return false

		if (origin != other.origin) return false
		if (destination != other.destination) return false
		// The three Double amounts are compared with compareTo rather than ==, so NaN matches NaN
		// and 0.0 differs from -0.0, consistent with Double.hashCode used in hashCode.
		if (price.compareTo(other.price) != 0) return false
		if (discount.compareTo(other.discount) != 0) return false
		if (unitPrice.compareTo(other.unitPrice) != 0) return false
		if (signature != other.signature) return false
		// hasDiscount is compared on its own; nothing in this class ties the flag to the discount
		// amount.
		if (hasDiscount != other.hasDiscount) return false

		return true
	}

	override fun toString(): String {
		return "TicketChangeStationItem(origin=$origin, destination=$destination, price=$price, discount=$discount, unitPrice=$unitPrice, signature=$signature, hasDiscount=$hasDiscount)"
	}
}
