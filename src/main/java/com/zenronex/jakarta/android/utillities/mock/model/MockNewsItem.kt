/*
 * Gson target for one entry in MockNews's konten_list, a subset of MockNewsDetail lacking the full
 * deskripsi and deskripsi_html text.
 */
package com.zenronex.jakarta.android.utillities.mock.model

import com.google.gson.annotations.SerializedName

/**
 * Renaming a property is harmless, but changing a SerializedName key leaves that field null once
 * it no longer matches the JSON.
 */
data class MockNewsItem(

	@SerializedName("deskripsi_preview")
	val deskripsiPreview: String? = null,

	@SerializedName("fk_jenis_tampilan_value")
	val fkJenisTampilanValue: String? = null,

	@SerializedName("fk_posisi_value")
	val fkPosisiValue: String? = null,

	@SerializedName("image")
	val image: String? = null,

	@SerializedName("judul_konten")
	val judulKonten: String? = null,

	@SerializedName("konten_id")
	val kontenId: String? = null,

	@SerializedName("rec_timestamp_str")
	val recTimestampStr: String? = null,

	@SerializedName("str_end_datetime")
	val strEndDatetime: String? = null,

	@SerializedName("str_start_datetime")
	val strStartDatetime: String? = null,

	@SerializedName("url")
	val url: String? = null,

	@SerializedName("urutan")
	val urutan: Int? = null
)
