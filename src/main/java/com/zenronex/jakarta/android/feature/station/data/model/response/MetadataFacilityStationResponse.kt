/*
 * Gson model for paging-style metadata. Every field defaults to null, so any key missing from the
 * JSON leaves its field null.
 */
package com.zenronex.jakarta.android.feature.station.data.model.response

import com.google.gson.annotations.SerializedName

data class MetadataFacilityStationResponse(

	@field:SerializedName("count")
	val count: String? = null,

	@field:SerializedName("limit")
	val limit: String? = null,

	@field:SerializedName("skip")
	val skip: String? = null,

	@field:SerializedName("sortBy")
	val sortBy: String? = null,
) {
	/**
	 * Counts arrive as strings, so callers must parse them before doing arithmetic.
	 */
	override fun toString(): String {
		return "MetadataFacilityStationResponse(count=$count, limit=$limit, skip=$skip, sortBy=$sortBy)"
	}
}
