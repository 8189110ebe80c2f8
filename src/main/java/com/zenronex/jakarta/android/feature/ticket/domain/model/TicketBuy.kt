/*
 * Holds the result of a ticket purchase: the trip, the amount and its payment breakdown, status,
 * the chosen payment method and options, a payment reference and an optional discount. Equality,
 * hashing and toString are written out by hand over all thirteen properties, so two instances are
 * equal only when every field matches. That makes them usable as set members or map keys, and fit
 * for change checks.
 */
package com.zenronex.jakarta.android.feature.ticket.domain.model

import com.zenronex.jakarta.android.feature.payment.domain.model.response.PaymentMethod
import com.zenronex.jakarta.android.feature.payment.domain.model.response.PaymentOption
import com.zenronex.jakarta.android.feature.station.domain.model.Station
import com.zenronex.jakarta.android.feature.ticket.data.model.response.TicketDiscount
import com.zenronex.jakarta.android.library.model.Status

class TicketBuy(
	val id: String,
	val invoiceNumber: String,
	val qty: Int,
	val originStation: Station,
	val destinationStation: Station,
	val isRoundTrip: Boolean,
	val amount: Double,
	val paymentDetails: List<TicketEstimationPaymentDetails>,
	val status: Status,
	val paymentMethod: PaymentMethod,
	val options: PaymentOption,
	val paymentRefId: String,
	val discount: TicketDiscount?
) {
	/**
	 * Folds each property into the hash in declaration order with the usual multiplier of 31, and
	 * Int overflow simply wraps. A null discount adds 0. Every field hashed here must also be
	 * compared in equals, or equal objects could get different hashes.
	 */
	override fun hashCode(): Int {
		var result = id.hashCode()
		result = 31 * result + invoiceNumber.hashCode()
		result = 31 * result + qty
		result = 31 * result + originStation.hashCode()
		result = 31 * result + destinationStation.hashCode()
		result = 31 * result + isRoundTrip.hashCode()
		result = 31 * result + amount.hashCode()
		result = 31 * result + paymentDetails.hashCode()
		result = 31 * result + status.hashCode()
		result = 31 * result + paymentMethod.hashCode()
		result = 31 * result + options.hashCode()
		result = 31 * result + paymentRefId.hashCode()
		result = 31 * result + (discount?.hashCode() ?: 0)
		return result
	}

	override fun equals(other: Any?): Boolean {
		if (this === other) return true
		if (other !is TicketBuy) return false

		if (id != other.id) return false
		if (invoiceNumber != other.invoiceNumber) return false
		if (qty != other.qty) return false
		if (originStation != other.originStation) return false
		if (destinationStation != other.destinationStation) return false
		if (isRoundTrip != other.isRoundTrip) return false
		// amount is compared with compareTo, so NaN equals NaN and 0.0 differs from -0.0, the same
		// distinctions Double.hashCode makes in hashCode.
		if (amount.compareTo(other.amount) != 0) return false
		// The breakdown lists compare element by element in order, using
		// TicketEstimationPaymentDetails.equals.
		if (paymentDetails != other.paymentDetails) return false
		if (status != other.status) return false
		if (paymentMethod != other.paymentMethod) return false
		if (options != other.options) return false
		if (paymentRefId != other.paymentRefId) return false
		if (discount != other.discount) return false

		return true
	}

	override fun toString(): String {
		return "TicketBuy(id=$id, invoiceNumber=$invoiceNumber, qty=$qty, originStation=$originStation, destinationStation=$destinationStation, isRoundTrip=$isRoundTrip, amount=$amount, paymentDetails=$paymentDetails, status=$status, paymentMethod=$paymentMethod, options=$options, paymentRefId=$paymentRefId, discount=$discount)"
	}
}
