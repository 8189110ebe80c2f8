/*
 * Gson target for a location: a type string and a list of Double coordinates.
 */
package com.zenronex.jakarta.android.utillities.mock.model

import com.google.gson.annotations.SerializedName

data class MockNearbyLocation(

	@SerializedName("type")
	val type: String? = null,

	@SerializedName("coordinates")
	val coordinates: List<Double>? = null
)
