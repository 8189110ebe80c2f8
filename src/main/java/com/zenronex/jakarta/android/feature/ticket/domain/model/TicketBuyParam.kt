/*
 * Carries the inputs for buying a ticket: station ids, quantity, a round-trip flag, a payment
 * method id and a redirect URL. It also has three optional parts that default to null: a
 * changed-trip reference, a discount and a voucher. Equality, hashing and toString cover all nine
 * properties.
 */
package com.zenronex.jakarta.android.feature.ticket.domain.model

class TicketBuyParam(
	val originStationId: Int,
	val destinationStationId: Int,
	val qty: Int,
	val isRoundTrip: Boolean,
	val paymentMethod: Int,
	val redirectUrl: String,
	val changeTripTicketRefId: String? = null,
	val discount: DiscountParam? = null,
	val voucher: VoucherParam? = null
) {
	/**
	 * Int fields are added as they are, since an Int hashes to itself. Each nullable part adds 0
	 * when absent, so a request that leaves them at their null defaults still hashes consistently.
	 */
	override fun hashCode(): Int {
		var result = originStationId.hashCode()
		result = 31 * result + destinationStationId
		result = 31 * result + qty
		result = 31 * result + isRoundTrip.hashCode()
		result = 31 * result + paymentMethod
		result = 31 * result + redirectUrl.hashCode()
		result = 31 * result + (changeTripTicketRefId?.hashCode() ?: 0)
		result = 31 * result + (discount?.hashCode() ?: 0)
		result = 31 * result + (voucher?.hashCode() ?: 0)
		return result
	}

	override fun equals(other: Any?): Boolean {
		if (this === other) return true
		if (other !is TicketBuyParam) return false

		if (originStationId != other.originStationId) return false
		if (destinationStationId != other.destinationStationId) return false
		if (qty != other.qty) return false
		if (isRoundTrip != other.isRoundTrip) return false
		if (paymentMethod != other.paymentMethod) return false
		if (redirectUrl != other.redirectUrl) return false
		if (changeTripTicketRefId != other.changeTripTicketRefId) return false
		if (discount != other.discount) return false
		if (voucher != other.voucher) return false

		return true
	}

	override fun toString(): String {
		return "TicketBuyParam(originStationId=$originStationId, destinationStationId=$destinationStationId, qty=$qty, isRoundTrip=$isRoundTrip, paymentMethod=$paymentMethod, redirectUrl=$redirectUrl, changeTripTicketRefId=$changeTripTicketRefId, discount=$discount, voucher=$voucher)"
	}
}
