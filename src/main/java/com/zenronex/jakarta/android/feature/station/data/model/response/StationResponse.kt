/*
 * Gson model for one station, with its coordinates as nullable doubles and its status as a nested
 * StatusResponse.
 */
package com.zenronex.jakarta.android.feature.station.data.model.response

import com.google.gson.annotations.SerializedName
import com.zenronex.jakarta.android.core.data.lib.model.StatusResponse

/**
 * Every property defaults to null, so Kotlin also generates a no-argument constructor, and keys
 * missing from the JSON leave their fields null.
 */
data class StationResponse(

	@field:SerializedName("id")
	val id: Int? = null,

	@field:SerializedName("xid")
	val xid: String? = null,

	@field:SerializedName("name")
	val name: String? = null,

	@field:SerializedName("alias")
	val alias: String? = null,

	@field:SerializedName("sort")
	val sort: Int? = null,

	@field:SerializedName("pointLat")
	val pointLat: Double? = null,

	@field:SerializedName("pointLong")
	val pointLong: Double? = null,

	@field:SerializedName("status")
	val status: StatusResponse? = null,

	@field:SerializedName("code")
	val code: String? = null,
) {

	override fun toString(): String {
		// The nested status is printed through its own toString.
		return "StationResponse(id=$id, xid=$xid, name=$name, alias=$alias, sort=$sort, pointLat=$pointLat, pointLong=$pointLong, status=$status, code=$code)"
	}
}
