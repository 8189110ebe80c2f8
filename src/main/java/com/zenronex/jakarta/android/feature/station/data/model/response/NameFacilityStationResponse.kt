/*
 * Gson model holding the strings under the en and id keys. Either field stays null if its key is
 * missing.
 */
package com.zenronex.jakarta.android.feature.station.data.model.response

import com.google.gson.annotations.SerializedName

data class NameFacilityStationResponse(

	@field:SerializedName("en")
	val en: String? = null,

	@field:SerializedName("id")
	val id: String? = null,
) {
	override fun toString(): String {
		return "NameFacilityStationResponse(en=$en, id=$id)"
	}
}
