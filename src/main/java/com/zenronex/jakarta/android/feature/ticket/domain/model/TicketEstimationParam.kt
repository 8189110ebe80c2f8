/*
 * Carries the inputs for requesting a ticket estimate: station ids, quantity and a round-trip
 * flag, plus a nullable payment method id, changed-trip reference and voucher code. Unlike
 * TicketBuyParam, it has no redirect URL, and its payment method may be null. toString, equals and
 * hashCode all cover the seven properties.
 */
package com.zenronex.jakarta.android.feature.ticket.domain.model

class TicketEstimationParam(
	val originStationId: Int,
	val destinationStationId: Int,
	val qty: Int,
	val isRoundTrip: Boolean,
	val paymentMethod: Int?,
	val changeTripTicketRefId: String?,
	val voucherCode: String?
) {
	/**
	 * Builds the text with a StringBuilder, in the same shape as the other models' toString. A
	 * null optional value is appended as the word null.
	 */
	override fun toString(): String {
		return StringBuilder("TicketEstimationParam(originStationId=")
			.append(originStationId).append(", destinationStationId=").append(destinationStationId)
			.append(", qty=").append(qty).append(", isRoundTrip=").append(isRoundTrip)
			.append(", paymentMethod=").append(paymentMethod).append(", changeTripTicketRefId=")
			.append(changeTripTicketRefId).append(", voucherCode=").append(voucherCode)
			.append(")").toString()
	}

	override fun equals(other: Any?): Boolean {
		if (this === other) return true
		if (other !is TicketEstimationParam) return false

		if (originStationId != other.originStationId) return false
		if (destinationStationId != other.destinationStationId) return false
		if (qty != other.qty) return false
		if (isRoundTrip != other.isRoundTrip) return false
		if (paymentMethod != other.paymentMethod) return false
		if (changeTripTicketRefId != other.changeTripTicketRefId) return false
		if (voucherCode != other.voucherCode) return false

		return true
	}

	override fun hashCode(): Int {
		var result = originStationId.hashCode()
		result = 31 * result + destinationStationId
		result = 31 * result + qty
		result = 31 * result + isRoundTrip.hashCode()
		// A null payment method, changed-trip reference or voucher code adds 0, so leaving any of
		// them out still gives a stable hash.
		result = 31 * result + (paymentMethod?.hashCode() ?: 0)
		result = 31 * result + (changeTripTicketRefId?.hashCode() ?: 0)
		result = 31 * result + (voucherCode?.hashCode() ?: 0)
		return result
	}
}
