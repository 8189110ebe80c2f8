/*
 * Gson model for who modified a record, mapping the role, fullName and id keys onto nullable
 * strings that stay null when a key is absent.
 */
package com.zenronex.jakarta.android.feature.station.data.model.response

import com.google.gson.annotations.SerializedName

data class ModifiedByFacilityStationResponse(

	@field:SerializedName("role")
	val role: String? = null,

	@field:SerializedName("fullName")
	val fullName: String? = null,

	@field:SerializedName("id")
	val id: String? = null
) {
	override fun toString(): String {
		return "ModifiedByFacilityStationResponse(role=$role, fullName=$fullName, id=$id)"
	}
}
