/*
 * Gson model for one iklan record as listed in MockMainBanner.iklan_list, holding its id, image,
 * url, two fk_ value strings and an urutan number.
 */
package com.zenronex.jakarta.android.utillities.mock.model

import com.google.gson.annotations.SerializedName

/**
 * rec_timestamp_str stays as raw text; nothing here parses it into a time.
 */
data class Iklan(

	@field:SerializedName("fk_jenis_tampilan_value")
	val fkJenisTampilanValue: String? = null,

	@field:SerializedName("fk_posisi_value")
	val fkPosisiValue: String? = null,

	@field:SerializedName("iklan_id")
	val iklanId: String? = null,

	@field:SerializedName("image")
	val image: String? = null,

	@field:SerializedName("rec_timestamp_str")
	val recTimestampStr: String? = null,

	@field:SerializedName("url")
	val url: String? = null,

	@field:SerializedName("urutan")
	val urutan: Int? = null
)
