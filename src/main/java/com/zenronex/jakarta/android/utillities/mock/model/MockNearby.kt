/*
 * Gson model holding kategori_list, whose elements may be null, and an image_dispatch_url string.
 */
package com.zenronex.jakarta.android.utillities.mock.model

import com.google.gson.annotations.SerializedName

data class MockNearby(

	@field:SerializedName("kategori_list")
	val kategoriList: List<MockNearbyCategory?>? = null,

	@field:SerializedName("image_dispatch_url")
	val imageDispatchUrl: String? = null
)
