/*
 * Holds a price estimate for a ticket: trip details, quantity, total amount, a per-line payment
 * breakdown, and an optional discount and voucher. It shares its first eight properties and the
 * discount with TicketBuy, which drops the voucher and adds status, payment method, options and a
 * payment reference. Equality, hashing and toString cover all ten properties.
 */
package com.zenronex.jakarta.android.feature.ticket.domain.model

import com.zenronex.jakarta.android.feature.station.domain.model.Station
import com.zenronex.jakarta.android.feature.ticket.data.model.response.TicketDiscount

class TicketEstimation(
	val id: String,
	val invoiceNumber: String,
	val qty: Int,
	val originStation: Station,
	val destinationStation: Station,
	val isRoundTrip: Boolean,
	val amount: Double,
	val paymentDetails: List<TicketEstimationPaymentDetails>,
	val discount: TicketDiscount?,
	val voucher: TicketVoucher?
) {
	override fun hashCode(): Int {
		var result = id.hashCode()
		result = 31 * result + invoiceNumber.hashCode()
		result = 31 * result + qty
		result = 31 * result + originStation.hashCode()
		result = 31 * result + destinationStation.hashCode()
		result = 31 * result + isRoundTrip.hashCode()
		result = 31 * result + amount.hashCode()
		result = 31 * result + paymentDetails.hashCode()
		// An absent discount or voucher adds 0, so estimates without them still hash equal when
		// every other field matches.
		result = 31 * result + (discount?.hashCode() ?: 0)
		result = 31 * result + (voucher?.hashCode() ?: 0)
		return result
	}

	override fun equals(other: Any?): Boolean {
		if (this === other) return true
		if (other !is TicketEstimation) return false

		if (id != other.id) return false
		if (invoiceNumber != other.invoiceNumber) return false
		if (qty != other.qty) return false
		if (originStation != other.originStation) return false
		if (destinationStation != other.destinationStation) return false
		if (isRoundTrip != other.isRoundTrip) return false
		// amount uses compareTo so that equality agrees with Double.hashCode on NaN and on signed
		// zero.
		if (amount.compareTo(other.amount) != 0) return false
		// Two estimates are equal only when their breakdown lines match one for one in the same
		// order.
		if (paymentDetails != other.paymentDetails) return false
		if (discount != other.discount) return false
		if (voucher != other.voucher) return false

		return true
	}

	override fun toString(): String {
		return "TicketEstimation(id=$id, invoiceNumber=$invoiceNumber, qty=$qty, originStation=$originStation, destinationStation=$destinationStation, isRoundTrip=$isRoundTrip, amount=$amount, paymentDetails=$paymentDetails, discount=$discount, voucher=$voucher)"
	}
}
