/*
 * Holds one parsed JSON group: a nullable list of MockNearbyPoi entries and its kategori value.
 */
package com.zenronex.jakarta.android.utillities.mock.model

import com.google.gson.annotations.SerializedName

data class MockNearbyCategory(

	@SerializedName("poi_list")
	val poiList: List<MockNearbyPoi>? = null,

	@SerializedName("kategori_value")
	val kategoriValue: String? = null
)
