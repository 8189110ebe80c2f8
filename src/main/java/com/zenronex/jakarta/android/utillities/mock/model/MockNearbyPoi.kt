/*
 * Gson target for one point in a MockNearbyCategory's poi_list, holding text fields, a numeric
 * distance and a nested MockNearbyLocation.
 */
package com.zenronex.jakarta.android.utillities.mock.model

import com.google.gson.annotations.SerializedName

/**
 * Each property defaults to null, so missing keys stay null; distance must arrive as a JSON
 * number.
 */
data class MockNearbyPoi(

	@SerializedName("fk_kategori_value")
	val fkKategoriValue: String? = null,

	@SerializedName("alamat")
	val alamat: String? = null,

	@SerializedName("kota")
	val kota: String? = null,

	@SerializedName("nama_tempat")
	val namaTempat: String? = null,

	@SerializedName("distance")
	val distance: Double? = null,

	@SerializedName("image")
	val image: String? = null,

	@SerializedName("kategori_name")
	val kategoriName: String? = null,

	@SerializedName("location")
	val location: MockNearbyLocation? = null,

	@SerializedName("url")
	val url: String? = null
)
