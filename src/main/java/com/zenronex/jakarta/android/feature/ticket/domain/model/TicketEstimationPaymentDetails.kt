/*
 * Describes one line of a payment breakdown: an id, a description, a quantity, a unit price and a
 * subtotal, with equality, hashing and toString over all five.
 */
package com.zenronex.jakarta.android.feature.ticket.domain.model

class TicketEstimationPaymentDetails(
	val id: String,
	val description: String,
	val qty: Int,
	val unitPrice: Double,
	val subTotal: Double
) {
	override fun hashCode(): Int {
		var result = id.hashCode()
		result = 31 * result + description.hashCode()
		result = 31 * result + unitPrice.hashCode()
		result = 31 * result + qty
		result = 31 * result + subTotal.hashCode()
		return result
	}

	override fun equals(other: Any?): Boolean {
		if (this === other) return true
		if (other !is TicketEstimationPaymentDetails) return false

		if (id != other.id) return false
		if (description != other.description) return false
		// Both Double amounts use compareTo so equality matches Double.hashCode. Nothing here
		// checks that subTotal equals qty times unitPrice.
		if (unitPrice.compareTo(other.unitPrice) != 0) return false
		if (qty != other.qty) return false
		if (subTotal.compareTo(other.subTotal) != 0) return false

		return true
	}

	override fun toString(): String {
		return "TicketEstimationPaymentDetails(id=$id, description=$description, unitPrice=$unitPrice, qty=$qty, subTotal=$subTotal)"
	}
}
