/*
 * Pairs a request id with the list of station-change options offered for it, with equality,
 * hashing and toString over both values. Items compare as ordered lists, so the same options in a
 * different order make two objects unequal.
 */
package com.zenronex.jakarta.android.feature.ticket.domain.model

class TicketChangeStation(
	val requestId: String,
	val items: List<TicketChangeStationItem>
) {
	override fun equals(other: Any?): Boolean {
		if (this === other) return true
		if (other !is TicketChangeStation) return false

		if (requestId != other.requestId) return false
		if (items != other.items) return false

		return true
	}

	override fun hashCode(): Int {
		var result = requestId.hashCode()
		result = 31 * result + items.hashCode()
		return result
	}

	override fun toString(): String {
		return "TicketChangeStation(requestId=$requestId, items=$items)"
	}
}
