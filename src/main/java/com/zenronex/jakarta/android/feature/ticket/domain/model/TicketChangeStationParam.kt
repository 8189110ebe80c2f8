/*
 * Holds the inputs for a station-change request. Every field has a default, so an instance can be
 * built with only the values at hand: null for the id, unitPrice, signature and redirect URL, and
 * zero for destinationId, discount and paymentMethodId. Equality, hashing and toString cover all
 * seven values.
 */
package com.zenronex.jakarta.android.feature.ticket.domain.model

class TicketChangeStationParam(
	val requestId: String? = null,
	val destinationId: Int = 0,
	val discount: Double = 0.0,
	val unitPrice: Double? = null,
	val signature: String? = null,
	val paymentMethodId: Int = 0,
	val redirectUrl: String? = null
) {
	override fun equals(other: Any?): Boolean {
		if (this === other) return true
		if (other !is TicketChangeStationParam) return false

		if (requestId != other.requestId) return false
		if (destinationId != other.destinationId) return false
		// The non-null discount is compared with compareTo, while the nullable unitPrice uses !=,
		// which also treats two nulls as equal.
		if (discount.compareTo(other.discount) != 0) return false
		if (unitPrice != other.unitPrice) return false
		if (signature != other.signature) return false
		if (paymentMethodId != other.paymentMethodId) return false
		if (redirectUrl != other.redirectUrl) return false

		return true
	}

	/**
	 * hashCode on the nullable fields is Kotlin's Any?.hashCode extension, which returns 0 for
	 * null, so a default-built instance hashes without throwing.
	 */
	override fun hashCode(): Int {
		var result = requestId.hashCode()
		result = 31 * result + destinationId.hashCode()
		result = 31 * result + discount.hashCode()
		result = 31 * result + unitPrice.hashCode()
		result = 31 * result + signature.hashCode()
		result = 31 * result + paymentMethodId
		result = 31 * result + redirectUrl.hashCode()
		return result
	}

	override fun toString(): String {
		return "TicketChangeStationParam(requestId=$requestId, destinationId=$destinationId, discount=$discount, unitPrice=$unitPrice, signature=$signature, paymentMethodId=$paymentMethodId, redirectUrl=$redirectUrl)"
	}
}
